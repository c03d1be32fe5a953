/*
 * Font resource entries: each file's resource id, name, weight and italic flag, grouped into
 * families.
 */
package fontres

class FontFamilyEntry(@JvmField val entries: Array<FontFileEntry>)

class FontFileEntry(@JvmField val resourceId: Int, @JvmField val fileName: String?, @JvmField val weight: Int, @JvmField val italic: Boolean)
