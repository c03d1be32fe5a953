/*
 * DRM event routing: a dispatcher bound to a window and a period, and a listener for DRM and
 * session errors.
 */
package drm

import source.PeriodId

class DrmEventDispatcher(@JvmField val windowIndex: Int, @JvmField val periodId: PeriodId?)

interface DrmEventListener {
    fun onDrmError(error: Exception)
    fun onSessionError(windowIndex: Int, periodId: PeriodId?, error: Exception)
}
