/*
 * A command that asks a view to scroll to its previous position and returns a Boolean outcome.
 */
package accessibility

import android.view.View

interface ViewCommand {
    fun scrollToPrevious(v: View): Boolean
}
