// Stand-in for AppLovin's player decoder types: a reuse evaluation, and an output buffer with its owner.
package com.applovin.exoplayer2.c

class h_2

open class i_2 {
    interface a_2 { fun releaseOutputBuffer(buffer: i_2) }
}
