// Stand-in for AppCompat's menu item hover listener.
package androidx.appcompat.widget

import android.view.Menu
import android.view.MenuItem

interface r2_2 {
    // The pointer entered item of menu.
    fun N(menu: Menu, item: MenuItem)
    // The pointer left item of menu.
    fun c(menu: Menu, item: MenuItem)
}
