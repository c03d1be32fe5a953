/*
 * A callback for walking config options, and plain string concatenation.
 */
package common

import config.ConfigOption

// Returns whether the walk over the options goes on.
fun interface OptionMatcher { fun onOptionMatched(option: ConfigOption): Boolean }

object StringConcat { fun concat(a: String, b: String) = a + b }
