/*
 * Camera helpers: a surface request that records whether a surface was provided or declined, an
 * exception with a numeric reason, rounding, a direct executor and rotation info for listeners.
 */
package camera

import android.util.Size
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

class SurfaceRequestInfo(val resolution: Size, val requestCompleter: CallbackToFutureAdapter.Completer<Any?>) {
    var declined = false
    var surface: Surface? = null
    fun willNotProvideSurface() { declined = true }
    fun provideSurface(surface: Surface?) { this.surface = surface }
}

class CameraControlException(message: String, val reason: Int) : Exception(message)

object CameraUtils {
    /**
     * Rounds half up, so 2.5f gives 3 and -2.5f gives -2.
     */
    fun round(value: Float): Int = Math.round(value)
    /**
     * Runs each task at once on the calling thread.
     */
    fun directExecutor(): Executor = MoreExecutors.directExecutor()
}

class TransformInfo(val rotationDegrees: Int)

interface TransformationListener { fun onTransformationUpdate(info: TransformInfo) }
