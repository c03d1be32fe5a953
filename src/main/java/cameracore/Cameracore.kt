/*
 * Capture configuration: CaptureConfigBuilder collects a template type, a repeating-surface flag,
 * implementation options and capture callbacks, and build snapshots them into a CaptureConfig.
 */
package cameracore

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.internal.CompleterCaptureCallback

class CameraStateValue

interface StateCallback

class CaptureConfig(val templateType: Int, val useRepeatingSurface: Boolean, val options: Map<*, *>,
    val callbacks: List<CompleterCaptureCallback>)

class CaptureConfigBuilder {
    var templateType = 0
    var useRepeatingSurface = false
    private val options = LinkedHashMap<Any?, Any?>()
    private val callbacks = ArrayList<CompleterCaptureCallback>()
    /**
     * A repeated key takes the new value but keeps the position it was first inserted at.
     */
    fun addImplementationOptions(options: Map<*, *>) { this.options.putAll(options) }
    fun addCameraCaptureCallback(callback: CompleterCaptureCallback) { callbacks.add(callback) }
    /**
     * Options and callbacks are copied, so builder changes after build do not reach the config.
     */
    fun build() = CaptureConfig(templateType, useRepeatingSurface, LinkedHashMap(options), ArrayList(callbacks))
}

class TerminableSurface {
    val lock = Any()
    var terminationCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
