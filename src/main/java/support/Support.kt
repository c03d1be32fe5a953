/*
 * Logs debug messages and ties a ListenableFuture to a CallbackToFutureAdapter completer, so the
 * completer's future settles the same way the input does.
 */
package support

import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import camera.CameraUtils
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

object Support {
    fun logDebug(tag: String, msg: String) { Log.d(tag, msg) }

    // The input's value, failure or cancellation reaches the completer; with cancel the completer's cancellation cancels the input.
    @Suppress("UNCHECKED_CAST")
    fun propagate(cancel: Boolean, input: ListenableFuture<*>, completer: CallbackToFutureAdapter.Completer<Any?>, executor: Executor) {
        // This happens only when cancel is set: cancelling the completer's future then cancels the
        // input with interruption allowed. Otherwise the input keeps running.
        if (cancel) completer.addCancellationListener({ input.cancel(true) }, CameraUtils.directExecutor())
        Futures.addCallback(input as ListenableFuture<Any?>, object : FutureCallback<Any?> {
            override fun onSuccess(result: Any?) { completer.set(result) }
            // A cancelled input settles the completer as cancelled rather than as failed, so
            // callers see a CancellationException and not an ExecutionException.
            override fun onFailure(t: Throwable) { if (t is CancellationException) completer.setCancelled() else completer.setException(t) }
        }, executor)
    }
}
