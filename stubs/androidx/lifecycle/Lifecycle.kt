// Stand-in for androidx.lifecycle: a mediator that follows sources, and an observer.
package androidx.lifecycle

class e0_2 {
    val sources = LinkedHashSet<Any>()
    fun i(source: Any) { sources.remove(source) }
    fun f(source: Any) { sources.add(source) }
}

interface f0_2 { fun f(value: Any?) }
