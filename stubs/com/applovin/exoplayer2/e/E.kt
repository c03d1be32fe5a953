// Stand-in for AppLovin's player extractor types; the seek maths is left to the vendor.
package com.applovin.exoplayer2.e

interface a_2 {
    interface d_2 { fun timeUsToTargetTime(timeUs: Long): Long }
}

interface p_2 { fun an(timeUs: Long): Long }
