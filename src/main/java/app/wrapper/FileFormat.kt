/*
 * Supported file formats, each carrying its extension with the leading dot.
 */
package app.wrapper

enum class FileFormat(@JvmField val extension: String) { JSON(".json") }
