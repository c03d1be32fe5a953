// Stand-in for AppLovin's player audio events: the dispatcher tells its listener.
package com.applovin.exoplayer2.b

import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.v_2

interface g_2 {
    fun onInputFormatChanged(format: v_2, evaluation: h_2)

    class a_2(@JvmField val listener: g_2) {
        companion object { fun h(d: a_2, format: v_2, evaluation: h_2) = d.listener.onInputFormatChanged(format, evaluation) }
    }
}
