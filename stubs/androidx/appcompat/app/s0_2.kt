// Stand-in for an AppCompat-packaged runnable: kind 2 completes a session config update, kind 20 hands an output to a processor.
package androidx.appcompat.app

import androidx.concurrent.futures.CallbackToFutureAdapter
import io.OutputSurfaceHandle
import processing.SurfaceProcessor

class s0_2(val kind: Int, val a: Any?, val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (b as CallbackToFutureAdapter.Completer<Any?>).set(null)
            else -> (a as SurfaceProcessor).outputs.add(b as OutputSurfaceHandle)
        }
    }
}
