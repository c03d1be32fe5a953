/*
 * A font located by URI, with its weight and italic flag.
 */
package fonts

import android.net.Uri

class FontEntry(@JvmField val uri: Uri, @JvmField val weight: Int, @JvmField val italic: Boolean)
