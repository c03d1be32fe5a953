/*
 * Coordinator layout behaviors attached through layout params. By default, a behavior passes
 * window insets through unchanged.
 */
package coordinator

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import viewcompat.WindowInsetsModel

open class Behavior {
    // Returns the insets left for the children after this one.
    open fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: WindowInsetsModel) = insets
}

class BehaviorLayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
    /**
     * Null means the child has no behavior.
     */
    @JvmField var behavior: Behavior? = null
}
