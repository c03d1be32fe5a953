/*
 * Hands a SurfaceView's surface to a pending surface request. surfaceChanged records the size and
 * tries to complete, which succeeds once the size matches the target. Destroying the surface
 * declines a request that never got a surface.
 */
package preview

import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import camera.SurfaceRequestInfo

fun interface CompletionListener { fun onSurfaceProvided() }

class SurfaceViewPreview(val surfaceView: SurfaceView) {
    val surfaceCallback = PreviewSurfaceCallback(this)
    /**
     * Registers at construction, so holder callbacks can arrive as soon as the surface changes.
     */
    init { surfaceView.holder.addCallback(surfaceCallback) }
}

class PreviewSurfaceCallback(val owner: SurfaceViewPreview) : SurfaceHolder.Callback {
    var skipNextRequest = false
    var surfaceRequest: SurfaceRequestInfo? = null
    var completionListener: CompletionListener? = null
    var targetSize: Size? = null
    var currentSize: Size? = null
    var wasSurfaceProvided = false

    // Gives the holder's surface to the pending request once the surface has the target size.
    fun tryToComplete(): Boolean {
        val request = surfaceRequest
        // Example: with a 1920x1080 target and a 1280x720 surface, this returns false until
        // surfaceChanged reports 1920x1080. A null target never matches a known size.
        if (request == null || wasSurfaceProvided || currentSize == null || currentSize != targetSize) return false
        request.provideSurface(owner.surfaceView.holder.surface)
        // Set before the listener runs, so any repeat call returns false and the request gets the
        // surface only once.
        wasSurfaceProvided = true
        completionListener?.onSurfaceProvided()
        return true
    }

    fun closeSurface() {
        // A request that already got a surface is not declined, only dropped.
        if (!wasSurfaceProvided) surfaceRequest?.willNotProvideSurface()
        surfaceRequest = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) = support.Support.logDebug("SurfaceViewImpl", "Surface created.")
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        currentSize = Size(width, height)
        tryToComplete()
    }
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        closeSurface()
        // Cleared so that tryToComplete fails until the next surfaceChanged.
        currentSize = null
    }
}
