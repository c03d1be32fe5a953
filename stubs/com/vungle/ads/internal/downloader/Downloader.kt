// Stand-in for Vungle's downloader; downloading is left to the vendor.
package com.vungle.ads.internal.downloader

import com.vungle.ads.internal.load.h_2

class i_2

class d_2

interface n_2 { fun a(h: h_2, d: d_2) }

interface l_2 {
    fun a(n: n_2, i: i_2)

    companion object { fun a(l: l_2, n: n_2, i: i_2) = l.a(n, i) }
}
