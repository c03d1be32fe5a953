// Stand-in for AppLovin's ad, only passed along.
package com.applovin.impl.sdk.ad

class e_2
