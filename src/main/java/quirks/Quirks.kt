/*
 * Holds quirk objects and returns the first one that is an instance of a requested class, or null.
 */
package quirks

class QuirkSet(val quirks: List<Any>) {
    fun get(type: Class<*>): Any? = quirks.firstOrNull { type.isInstance(it) }
}
