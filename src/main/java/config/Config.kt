/*
 * Option configuration: OptionConfig answers lookups of values and priorities by option, and
 * OptionsBundle backs it with a map. Looking up a missing option throws IllegalArgumentException,
 * except through the default, priorities and contains queries, which report absence. Options print
 * as their id.
 */
package config

import common.OptionMatcher

class ConfigOption(val id: String) { override fun toString() = id }

enum class OptionPriority { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }

interface ConfigOwner { fun getConfig(): OptionConfig }

interface OptionConfig {
    fun retrieveOption(option: ConfigOption): Any?
    fun retrieveOptionOrDefault(option: ConfigOption, defaultValue: Any?): Any?
    fun retrieveOptionWithPriority(option: ConfigOption, priority: OptionPriority): Any?
    fun getPriorities(option: ConfigOption): Set<*>
    fun getOptionPriority(option: ConfigOption): OptionPriority
    fun listOptions(): Set<*>
    fun containsOption(option: ConfigOption): Boolean
}

interface ReadableOptions : OptionConfig { fun findOptions(matcher: OptionMatcher) }

// Each option holds one value under one priority.
class OptionsBundle(private val options: Map<ConfigOption, Pair<OptionPriority, Any?>>) : OptionConfig {
    /**
     * The shared lookup behind the throwing queries; it throws for any option not in the map.
     */
    private fun entry(option: ConfigOption) = options[option] ?: throw IllegalArgumentException("Option does not exist: $option")
    override fun retrieveOption(option: ConfigOption) = entry(option).second
    /**
     * A present option stored with null returns null, not the default.
     */
    override fun retrieveOptionOrDefault(option: ConfigOption, defaultValue: Any?) =
        if (option in options) retrieveOption(option) else defaultValue
    /**
     * Example: an option stored as OPTIONAL and asked for with REQUIRED throws, even though it
     * exists.
     */
    override fun retrieveOptionWithPriority(option: ConfigOption, priority: OptionPriority) = entry(option).let {
        if (it.first == priority) it.second else throw IllegalArgumentException("Option does not exist: $option with priority $priority")
    }
    /**
     * Each option has one priority, so the set has one element or none.
     */
    override fun getPriorities(option: ConfigOption) = options[option]?.let { setOf(it.first) } ?: emptySet()
    override fun getOptionPriority(option: ConfigOption) = entry(option).first
    override fun listOptions() = options.keys
    override fun containsOption(option: ConfigOption) = option in options

    /**
     * A shared empty bundle on which every throwing query throws.
     */
    companion object { @JvmField val EMPTY_BUNDLE = OptionsBundle(emptyMap()) }
}

class Wrapper(val value: Any?)
