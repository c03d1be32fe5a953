/*
 * A single-method mapping from one untyped value to another.
 */
package functions

fun interface Mapper { fun apply(input: Any?): Any? }
