// Stand-in for CoordinatorLayout: a ViewGroup keeping its last insets and status-bar flag.
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.ViewGroup
import viewcompat.WindowInsetsModel

open class CoordinatorLayout(context: Context) : ViewGroup(context) {
    @JvmField var lastInsets: WindowInsetsModel? = null
    @JvmField var drawStatusBarBackground = false

    /**
     * Children go top-left at their measured size; CoordinatorLayout places them by behavior,
     * gravity and anchor.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).let { it.layout(0, 0, it.measuredWidth, it.measuredHeight) }
    }
}
