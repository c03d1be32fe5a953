// Stand-in for AppLovin's mediation task; its work is left to the vendor.
package com.applovin.impl.mediation.d

import com.applovin.impl.mediation.b.g_2
import com.applovin.impl.mediation.b.h_2

interface b_2 {
    fun a(adapter: h_2, builder: g_2.a_2)

    companion object { fun a(task: b_2, adapter: h_2, builder: g_2.a_2) = task.a(adapter, builder) }
}
