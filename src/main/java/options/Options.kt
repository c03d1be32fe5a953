/*
 * Collects camera2 capture request options; a repeated key keeps its position but takes the new
 * value, and build returns a copy.
 */
package options

import android.hardware.camera2.CaptureRequest

class CaptureOptionsBuilder(val kind: Int) {
    private val options = LinkedHashMap<CaptureRequest.Key<*>, Any?>()
    fun <T> setCaptureRequestOption(key: CaptureRequest.Key<T>, value: T) { options[key] = value }
    fun build(): Map<CaptureRequest.Key<*>, Any?> = LinkedHashMap(options)
}
