/*
 * Finds a content provider from a system app that answers the emoji font intent and wraps it in an
 * emoji config whose loader reads from that provider's authority. Also splits error text of the
 * form code, colon, message into a pair.
 */
package util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.emoji2.text.FontRequestMetadataLoader

// The emoji font config: its loader reads the font from a system provider.
class EmojiConfig(@JvmField val metadataLoader: FontRequestMetadataLoader)

object Helpers {
    /**
     * The code may be negative, and DOT_MATCHES_ALL lets the message span line breaks.
     */
    private val ERROR = Regex("(-?\\d+):\\s*(.*)", RegexOption.DOT_MATCHES_ALL)

    // The config over the first system app's provider for the emoji font action, or null.
    fun findEmojiConfig(context: Context): EmojiConfig? {
        // Only providers of system apps count. A provider whose applicationInfo is null is treated
        // as having flags 0 and is skipped.
        val provider = context.packageManager
            .queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .mapNotNull { it.providerInfo }
            .firstOrNull { (it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0 } ?: return null
        return EmojiConfig(FontRequestMetadataLoader(context, provider.authority))
    }

    // "<code>: <message>" -> (code, message); text without a code -> (0, text).
    fun parseError(text: String): Pair<Int, String> {
        val m = ERROR.matchEntire(text) ?: return Pair(0, text)
        // A code that overflows Int fails toIntOrNull. So "99999999999: x" yields (0,
        // "99999999999: x") and not a split pair.
        return m.groupValues[1].toIntOrNull()?.let { Pair(it, m.groupValues[2]) } ?: Pair(0, text)
    }
}
