// Stand-in for Chartboost's public ad callback.
package com.chartboost.sdk.callbacks

import com.chartboost.sdk.ads.Ad

/**
 * Chartboost's AdCallback has separate methods taking event objects, not onAdEvent.
 */
interface AdCallback { fun onAdEvent(ad: Ad, location: String) }
