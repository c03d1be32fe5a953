// Stand-in for the player's DRM events: the dispatcher gives its window to the listener.
package com.monetization.ads.exo.drm

interface f_2 {
    fun onDrmError(windowIndex: Int, error: Exception)

    class a_2(@JvmField val windowIndex: Int) {
        companion object { fun f(d: a_2, listener: f_2, error: Exception) = listener.onDrmError(d.windowIndex, error) }
    }
}
