// Stand-in for AppLovin's player DRM events: the dispatcher gives its window to the listener.
package com.applovin.exoplayer2.d

interface g_2 {
    fun onDrmError(windowIndex: Int, error: Exception)

    class a_2(@JvmField val windowIndex: Int) {
        companion object { fun a(d: a_2, listener: g_2, error: Exception) = listener.onDrmError(d.windowIndex, error) }
    }
}
