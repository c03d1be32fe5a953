// Stand-in for AppCompat's toolbar action bar menu callback and the toolbar chain it reads.
package androidx.appcompat.app

import android.view.Window

class y0_2(@JvmField val a: ToolbarBar, @JvmField val b: Window.Callback)

class ToolbarBar(@JvmField val a: ToolbarWidget)

class ToolbarWidget(@JvmField var b: ActionMenu?)

class ActionMenu(@JvmField var u: OverflowPresenter?)

class OverflowPresenter(@JvmField var showing: Boolean) {
    // Whether the overflow menu is showing.
    fun k() = showing
}
