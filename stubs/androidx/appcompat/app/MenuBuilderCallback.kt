// Stand-in for AppCompat's toolbar action bar menu callback and the toolbar chain it reads.
package androidx.appcompat.app

import android.view.Window

class MenuBuilderCallback(@JvmField val actionBar: ToolbarBar, @JvmField val windowCallback: Window.Callback)

class ToolbarBar(@JvmField val toolbar: ToolbarWidget)

class ToolbarWidget(@JvmField var menuView: ActionMenu?)

class ActionMenu(@JvmField var presenter: OverflowPresenter?)

/**
 * Returns the stored flag, whereas AppCompat's ActionMenuPresenter asks its overflow popup.
 */
class OverflowPresenter(@JvmField var showing: Boolean) {
    // Whether the overflow menu is showing.
    fun isOverflowMenuShowing() = showing
}
