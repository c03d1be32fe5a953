/*
 * Surface processing: a processor runs tasks on its executor, and if the executor rejects a task
 * it runs the failure action inline. Its renderer shares the processor's released flag and refuses
 * new targets once released. A ProcessedSurface hands out output surfaces that are already
 * complete, and closing one completes the completer behind its close future.
 */
package processing

import app.internal.DispatchRunnable
import app.internal.ListenerAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import io.OutputSurfaceHandle
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

class ProcessedSurface {
    var rotationDegrees = 0
        private set
    /**
     * Stores the degrees unchecked, so values outside 0 to 359 are kept as given.
     */
    fun setRotation(degrees: Int) { rotationDegrees = degrees }
    /**
     * The future is already done when returned and carries a new surface bound to this input and
     * config.
     */
    fun createOutput(config: OutputConfig): ListenableFuture<OutputSurface> = Futures.immediateFuture(OutputSurface(this, config))
}

class RenderTarget

interface SurfaceProcessorContract

class Renderer(private val released: AtomicBoolean) {
    val targets = mutableListOf<RenderTarget>()
    fun registerTarget(target: RenderTarget) {
        // Throws IllegalStateException once the shared flag reads released.
        check(!released.get()) { "Renderer is released" }
        targets.add(target)
    }
}

class SurfaceProcessor(private val executor: Executor) : SurfaceProcessorContract {
    val released = AtomicBoolean(false)
    val isReleased: Boolean get() = released.get()
    /**
     * The renderer reads the same AtomicBoolean, so setting released here blocks registerTarget at
     * once.
     */
    val renderer = Renderer(released)
    val outputs = mutableListOf<OutputSurfaceHandle>()
    fun executeSafely(task: Runnable, onFailure: Runnable) {
        // Only a RejectedExecutionException from execute runs onFailure here, and it runs on the
        // calling thread.
        try { executor.execute(DispatchRunnable(this, onFailure, task, 4)) } catch (e: RejectedExecutionException) { onFailure.run() }
    }
}

class OutputConfig(val rotation: Int, val mirroring: Boolean)

class OutputSurface(val input: ProcessedSurface, val config: OutputConfig) : OutputSurfaceHandle {
    var closeCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
    val closeFuture = CallbackToFutureAdapter.getFuture(ListenerAdapter(this, 11))
    /**
     * Does nothing until a close completer has been set.
     */
    override fun close() { closeCompleter?.set(null) }
}

class SettableSurface { var completer: CallbackToFutureAdapter.Completer<Any?>? = null }
