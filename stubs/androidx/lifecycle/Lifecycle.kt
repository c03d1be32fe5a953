// Stand-in for androidx.lifecycle: a mediator that follows sources, and an observer.
package androidx.lifecycle

class MediatorLiveData {
    val sources = LinkedHashSet<Any>()
    fun removeSource(source: Any) { sources.remove(source) }
    /**
     * The real addSource also takes an observer that relays the source's changes.
     */
    fun addSource(source: Any) { sources.add(source) }
}

interface Observer { fun onChanged(value: Any?) }
