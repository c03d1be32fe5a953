// Stand-in for AppLovin's bundled player: a media format, only passed along.
package com.applovin.exoplayer2

class v_2
