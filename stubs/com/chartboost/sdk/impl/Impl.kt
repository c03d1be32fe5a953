// Stand-in for Chartboost's internals: an ad event goes to its callback.
package com.chartboost.sdk.impl

import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback

object d_2 {
    fun a(callback: AdCallback, ad: Ad, location: String) = callback.onAdEvent(ad, location)
}
