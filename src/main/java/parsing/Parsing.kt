/*
 * Number-matching regex. For example, it matches 1., .5 and -3e10, but not e5 or a lone dot.
 */
package parsing

object NumberPatterns {
    /** A decimal number: optional sign, digits with an optional fraction (or a bare fraction), optional exponent. */
    val DOUBLE = Regex("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?")
}
