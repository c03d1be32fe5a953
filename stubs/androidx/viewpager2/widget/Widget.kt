// Stand-in for ViewPager2 and its accessibility provider.
package androidx.viewpager2.widget

import android.content.Context
import android.widget.FrameLayout

open class ViewPager2(context: Context) : FrameLayout(context) {
    var currentItem = 0
    // Whether user input (and so scrolling by command) is enabled.
    @JvmField var isUserInputEnabled = true

    // Moves to item; there is no page before the first.
    fun setCurrentItemInternal(item: Int, smooth: Boolean) { currentItem = maxOf(item, 0) }
}

class PageAwareAccessibilityProvider(@JvmField val viewPager: ViewPager2)
