// Stand-in for an androidx.activity runnable that closes its target.
package androidx.activity

import java.io.Closeable

class e_2(val target: Any?, val kind: Int) : Runnable {
    override fun run() { (target as Closeable).close() }
}
