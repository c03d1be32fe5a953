// Stand-in for Vungle's ad loaders; loading is left to the vendor.
package com.vungle.ads.internal.load

import com.vungle.ads.internal.downloader.d_2
import com.vungle.ads.internal.downloader.n_2
import net.CallHandle

class h_2

interface j_2 {
    fun a(call: CallHandle, response: com.vungle.ads.internal.network.j_2)
    fun b(error: Throwable, call: CallHandle)
}

object e_2 {
    fun a(n: n_2, h: h_2, d: d_2) = n.a(h, d)
}

object i_2 {
    fun a(j: j_2, call: CallHandle, response: com.vungle.ads.internal.network.j_2) = j.a(call, response)
    fun b(j: j_2, error: Throwable, call: CallHandle) = j.b(error, call)
}
