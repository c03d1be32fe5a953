/*
 * Menu callbacks and cascading popups: a delayed hover action closes the next open menu. If the
 * hovered item is enabled and has a submenu, it then opens that submenu.
 */
package menu

import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import app.wrapper.TypedHolder

interface MenuCallback {
    fun onMenuItemSelected(menu: Menu, item: MenuItem): Boolean
    fun togglePanel(menu: Menu)
}

class PopupMenuInfo(@JvmField val menu: Menu)

// A cascading popup: hover actions go through handler; showingMenus lists the open menus, outermost first.
class CascadingPopup(@JvmField val handler: Handler, @JvmField val showingMenus: List<PopupMenuInfo>)

// Kind 0, the only kind: the hover action a cascading popup posts for an item.
class DelayedHoverAction(
    @JvmField val holder: TypedHolder, @JvmField val nextInfo: PopupMenuInfo?,
    @JvmField val item: MenuItem, @JvmField val menu: Menu, @JvmField val kind: Int
) : Runnable {
    override fun run() {
        // Any menu opened from the previous hover closes first, so only one submenu stays open.
        nextInfo?.menu?.close()
        // FLAG_PERFORM_NO_CLOSE keeps the parent menu open while the submenu opens.
        if (item.isEnabled && item.hasSubMenu()) menu.performIdentifierAction(item.itemId, Menu.FLAG_PERFORM_NO_CLOSE)
    }
}
