/*
 * Camera control state: CameraControl owns a metering control and a torch control that both read
 * its active flag. submitCaptureRequests completes each request's callbacks immediately.
 * enableTorch settles a future's completer, failing with reason 0 while the camera is inactive,
 * and otherwise storing the torch state and completing with null. StateCallbacks pairs each
 * callback with its executor.
 */
package app.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import cameracore.StateCallback
import java.util.concurrent.Executor

class StateCallbacks {
    val callbacks = mutableSetOf<StateCallback>()
    val executors = mutableMapOf<StateCallback, Executor>()
}

class CameraController(val executor: Executor) { val stateCallbacks = StateCallbacks() }

class StateSource(val liveData: androidx.lifecycle.MediatorLiveData, val pendingValue: Any?)

fun interface ValueRelay { fun relay(value: Any?) }

// The camera device is not rebuilt: each submitted request's callbacks hear at once that it completed.
open class CameraControl {
    var active = false
    val meteringControl = MeteringControl(this)
    val torchControl = TorchControl(this)
    open fun submitCaptureRequests(requests: List<cameracore.CaptureConfig>) {
        // Requests and their callbacks are handled in list order, and a request without callbacks
        // does nothing.
        for (request in requests) for (callback in request.callbacks) callback.onCaptureCompleted()
    }
}

class MeteringControl(val control: CameraControl) {
    /**
     * Read from the owning control on every access, never cached.
     */
    val active get() = control.active
    var template = 1
}

class TorchControl(val control: CameraControl) {
    var torchOn = false
    fun enableTorch(completer: CallbackToFutureAdapter.Completer<Any?>, on: Boolean) {
        if (!control.active) {
            completer.setException(camera.CameraControlException("Camera is not active.", 0)); return
        }
        // The flag changes only when the camera is active, so a failed call leaves it as it was.
        torchOn = on
        completer.set(null)
    }
}

class CaptureState { var aePrecaptureTriggered = false }

class AePreCaptureTask(val cameraControl: CameraControl, val captureState: CaptureState)

class TorchTask(val cameraControl: CameraControl)

class ThreeAWaiter { var completer: CallbackToFutureAdapter.Completer<Any?>? = null }

class CompleterCaptureCallback(val completer: CallbackToFutureAdapter.Completer<Any?>, val kind: Int) {
    fun onCaptureCompleted() { completer.set(null) }
}
