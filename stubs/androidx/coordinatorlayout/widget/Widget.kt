// Stand-in for CoordinatorLayout: a ViewGroup keeping its last insets (p) and status-bar flag (q).
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.ViewGroup
import viewcompat.WindowInsetsModel

open class CoordinatorLayout(context: Context) : ViewGroup(context) {
    @JvmField var p: WindowInsetsModel? = null
    @JvmField var q = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).let { it.layout(0, 0, it.measuredWidth, it.measuredHeight) }
    }
}
