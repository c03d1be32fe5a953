/*
 * Thin compat types over platform view APIs: an insets model that compares by its wrapped
 * WindowInsets, insets builder classes per API level, listener and content-info interfaces, a
 * fitsSystemWindows reader and a per-view tag map.
 */
package viewcompat

import android.content.ClipData
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsets
import java.util.WeakHashMap

class WindowInsetsModel(@JvmField val impl: WindowInsets) {
    fun getTopInset(): Int = impl.systemWindowInsetTop
    /**
     * Equality and hashCode both defer to the wrapped WindowInsets, so two models over equal
     * insets count as the same key.
     */
    override fun equals(other: Any?) = other is WindowInsetsModel && other.impl == impl
    override fun hashCode() = impl.hashCode()
}

// Insets builders by API level; the holder of kind 19 keeps the one for the running API.
open class InsetsBuilderBase
open class InsetsBuilderApi29 : InsetsBuilderBase()
class InsetsBuilderApi30 : InsetsBuilderApi29()

interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: WindowInsetsModel): WindowInsetsModel
}

interface ContentInfoAccess {
    fun getSource2(): Int
    fun getFlags2(): Int
    fun getClip2(): ClipData?
    fun getContentInfo(): ContentInfo
}

object ViewFitsCompat {
    fun getFitsSystemWindows(view: View) = view.fitsSystemWindows
}

object ViewSupport {
    /**
     * Weak keys let a view be collected once nothing else refers to it, and its tag entry goes
     * with it.
     */
    @JvmField val viewTags = WeakHashMap<View, Any>()
}
