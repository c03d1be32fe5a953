// Stand-in for AppLovin's player subtitle decoders; releasing a buffer is left to the vendor.
package com.applovin.exoplayer2.i

class k_2 : com.applovin.exoplayer2.c.i_2()

interface c_2 {
    fun a(buffer: k_2)

    companion object { fun a(decoder: c_2, buffer: k_2) = decoder.a(buffer) }
}

interface d_2 { fun releaseOutputBuffer(buffer: k_2) }
