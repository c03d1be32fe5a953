package menu

import android.os.Handler
import app.wrapper.TypedHolder

typealias MenuModel = android.view.Menu
typealias MenuItemModel = android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItemModel): Boolean
    fun togglePanel(menu: MenuModel)
}

class PopupMenuInfo(@JvmField val menu: MenuModel)

// A cascading popup: hover actions go through handler; showingMenus lists the open menus, outermost first.
class CascadingPopup(@JvmField val handler: Handler, @JvmField val showingMenus: List<PopupMenuInfo>)

// Kind 0, the only kind: the hover action a cascading popup posts for an item.
class DelayedHoverAction(
    @JvmField val holder: TypedHolder, @JvmField val nextInfo: PopupMenuInfo?,
    @JvmField val item: MenuItemModel, @JvmField val menu: MenuModel, @JvmField val kind: Int
) : Runnable {
    override fun run() {
        nextInfo?.menu?.close()
        if (item.isEnabled && item.hasSubMenu()) menu.performIdentifierAction(item.itemId, MenuModel.FLAG_PERFORM_NO_CLOSE)
    }
}
