// Stand-in for the Kotlin runtime's check helpers and a load callback, under the short names the code calls.
package kotlin.jvm.internal

object k_2 {
    @JvmStatic fun B(x: Any?, msg: String) { if (x == null) throw NullPointerException(msg) }
    @JvmStatic fun G(msg: String, ok: Boolean) { if (!ok) throw IllegalStateException(msg) }
}

// A load callback: the result or the failure.
interface l_2 {
    fun onLoaded(result: Any?)
    fun L(t: Throwable)
}
