// Stand-in for androidx.activity helpers: a null check and a runnable that closes its target.
package androidx.activity

import java.io.Closeable

object b_2 { @JvmStatic fun v(x: Any?): Any = x ?: throw NullPointerException() }

class e_2(val target: Any?, val kind: Int) : Runnable {
    override fun run() { (target as Closeable).close() }
}
