// Stand-in for EmojiCompat's font-provider loading.
package androidx.emoji2.text

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

// Told of a metadata load: the result or the failure.
interface MetadataRepoLoaderCallback {
    fun onLoaded(result: Any?)
    fun onFailed(t: Throwable)
}

// The emoji loader: the context it loads in.
class BackgroundDefaultLoader(@JvmField val context: Context)

// Loads the emoji font from the content provider of authority.
class FontRequestMetadataLoader(private val context: Context, private val authority: String) {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    fun load(callback: MetadataRepoLoaderCallback) {
        // Throws when no executor is set, whereas EmojiCompat's loader creates its own background
        // executor.
        val executor = synchronized(lock) { executor } ?: throw IllegalStateException("No executor")
        executor.execute {
            try {
                val uri = Uri.Builder().scheme("content").authority(authority).appendPath("emojicompat-emoji-font").build()
                val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: throw IllegalStateException("Font provider gave no font")
                // Passes the raw bytes on; EmojiCompat fetches through FontsContract and passes a
                // MetadataRepo.
                callback.onLoaded(bytes)
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}

// Hands the load's outcome on, then shuts the loading executor down.
class ExecutorShutdownCallback(private val callback: MetadataRepoLoaderCallback, private val executor: ThreadPoolExecutor) : MetadataRepoLoaderCallback {
    override fun onLoaded(result: Any?) { try { callback.onLoaded(result) } finally { executor.shutdown() } }
    override fun onFailed(t: Throwable) { try { callback.onFailed(t) } finally { executor.shutdown() } }
}
