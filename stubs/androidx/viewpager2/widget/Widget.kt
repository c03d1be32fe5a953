// Stand-in for ViewPager2 and its accessibility provider.
package androidx.viewpager2.widget

import android.content.Context
import android.widget.FrameLayout

open class q_2(context: Context) : FrameLayout(context) {
    var currentItem = 0
    // Whether user input (and so scrolling by command) is enabled.
    @JvmField var s = true

    // Moves to item; there is no page before the first.
    fun d(item: Int, smooth: Boolean) { currentItem = maxOf(item, 0) }
}

class k_2(@JvmField val f: q_2)
