// Stand-in for AppLovin's player media source events: the dispatcher gives its window to the listener.
package com.applovin.exoplayer2.h

class m_2

interface q_2 {
    fun onLoadData(windowIndex: Int, data: m_2)

    class a_2(@JvmField val windowIndex: Int) {
        companion object { fun c(d: a_2, listener: q_2, data: m_2) = listener.onLoadData(d.windowIndex, data) }
    }
}
