/*
 * Shares one typeface implementation holder and an LRU cache of typefaces, keyed by strings built
 * from resource package, path, cookie, id and style.
 */
package typeface

import android.content.res.Resources
import android.graphics.Typeface
import android.util.LruCache
import app.wrapper.TypedHolder

interface FontStyleReader {
    fun getWeight(item: Any?): Int
    fun isItalic(item: Any?): Boolean
}

object TypefaceLoader {
    @JvmField val impl = TypedHolder(17)
    /**
     * Holds at most 16 typefaces and evicts the least recently used entry when it is full.
     */
    @JvmField val cache = LruCache<String, Typeface>(16)

    // One key per resource package, file, cookie, id and style.
    fun createResourceKey(res: Resources, id: Int, path: String?, cookie: Int, style: Int) =
        res.getResourcePackageName(id) + "-" + path + "-" + cookie + "-" + id + "-" + style
}
