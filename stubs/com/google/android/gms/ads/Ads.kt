// Stand-in for the Google Mobile Ads SDK: reaches no ad server; it answers on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    @Volatile
    var initialized = false
        private set

    fun initialize(context: Context, onComplete: Runnable) {
        initialized = true
        Handler(Looper.getMainLooper()).post(onComplete)
    }
}

/** An app-open ad loaded for its unit. */
class AppOpenAd(val adUnitId: String, val testMode: Boolean) {
    interface LoadCallback {
        fun onAdLoaded(ad: AppOpenAd)
        fun onAdFailedToLoad(message: String)
    }

    companion object {
        /**
         * Unlike Google's SDK, this never contacts a server: once initialize has run, every load
         * posts success to the main looper.
         */
        fun load(context: Context, adUnitId: String, testMode: Boolean, callback: LoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (MobileAds.initialized) callback.onAdLoaded(AppOpenAd(adUnitId, testMode))
                else callback.onAdFailedToLoad("Mobile Ads SDK is not initialized")
            }
        }
    }
}
