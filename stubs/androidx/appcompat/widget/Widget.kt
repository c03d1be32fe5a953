// Stand-in for AppCompat's menu item hover listener.
package androidx.appcompat.widget

import android.view.Menu
import android.view.MenuItem

/**
 * AppCompat's listener takes a MenuBuilder, not any Menu.
 */
interface MenuItemHoverListener {
    // The pointer entered item of menu.
    fun onItemHoverEnter(menu: Menu, item: MenuItem)
    // The pointer left item of menu.
    fun onItemHoverExit(menu: Menu, item: MenuItem)
}
