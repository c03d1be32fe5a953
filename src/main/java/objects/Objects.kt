/*
 * Null-aware equality: two nulls are equal, and otherwise equals decides.
 */
package objects

object ObjectsHelper {
    fun areEqual(a: Any?, b: Any?) = a == b
}
