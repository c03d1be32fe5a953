/*
 * Holds a camera2 capture-session state callback and relays surface-prepared notices to whichever
 * callback is passed in.
 */
package capture

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

class CaptureSessionHolder(val callback: CameraCaptureSession.StateCallback)

object SessionCallbacks {
    fun onSurfacePrepared(callback: CameraCaptureSession.StateCallback, session: CameraCaptureSession, surface: Surface) =
        callback.onSurfacePrepared(session, surface)
}
