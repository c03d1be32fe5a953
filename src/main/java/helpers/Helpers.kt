/*
 * Helpers for walking config options and joining strings.
 */
package helpers

import common.OptionMatcher
import config.ConfigOption
import config.OptionConfig

object Utils {
    fun findOptions(options: OptionConfig, matcher: OptionMatcher) {
        // Stops at the first option the matcher returns false for; the walk follows listOptions
        // order.
        for (option in options.listOptions()) if (!matcher.onOptionMatched(option as ConfigOption)) return
    }
    fun join(a: String, b: String, c: String) = a + b + c
}
