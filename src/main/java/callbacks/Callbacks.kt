/*
 * Adapts font resource entries to FontStyleReader by reading each entry's weight and italic flag.
 */
package callbacks

import fontres.FontFileEntry
import typeface.FontStyleReader

// Kind 13, the only kind: reads the style of font resource entries.
class SwitchAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : FontStyleReader {
    /**
     * Items must be FontFileEntry, or the cast throws.
     */
    override fun getWeight(item: Any?) = (item as FontFileEntry).weight
    override fun isItalic(item: Any?) = (item as FontFileEntry).italic
}
