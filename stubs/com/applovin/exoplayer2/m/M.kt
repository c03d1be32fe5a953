// Stand-in for AppLovin's player video types: the frame release helper (left to the vendor) and video events.
package com.applovin.exoplayer2.m

import android.view.Display
import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.v_2

interface m_2 {
    fun a(display: Display)

    interface b_2 {
        interface a_2 { fun onDefaultDisplayChanged(display: Display) }
    }

    companion object { fun a(helper: m_2, display: Display) = helper.a(display) }
}

interface n_2 {
    fun onInputFormatChanged(format: v_2, evaluation: h_2)

    class a_2(@JvmField val listener: n_2) {
        companion object { fun i(d: a_2, format: v_2, evaluation: h_2) = d.listener.onInputFormatChanged(format, evaluation) }
    }
}
