package collect

typealias FrozenLists = com.google.common.collect.ImmutableList<*>
typealias ListBuilder = com.google.common.collect.ImmutableList.Builder<*>
