/*
 * Bridges the Google Mobile Ads SDK into mediation. initialize starts the SDK, and when the SDK
 * reports completion it marks the wrapper ready and tells the init listener. initAppOpenAd returns
 * an app-open ad bound to its unit id, whose load sends the outcome to the pending request's
 * owner, wrapping a loaded ad as AdMobContent.
 */
package com.velvovik.adapters.admob

import adsapi.AdContent
import adsapi.AdLoadCallback
import android.content.Context
import com.google.android.gms.ads.AppOpenAd
import com.google.android.gms.ads.MobileAds
import com.velvovik.internal.services.AdRequestHolder
import com.velvovik.mediation.MediationAdapterAd
import com.velvovik.mediation.MediationInitListener
import com.velvovik.mediation.MediationWrapper

class AdMobAdapter : MediationWrapper() {
    fun initialize(context: Context, listener: MediationInitListener) {
        MobileAds.initialize(context) {
            ready = true
            // This runs only after the SDK's completion callback, so isInitialized stays false
            // until then.
            listener.onMediationInitialized(this)
        }
    }

    override fun initAppOpenAd(unitId: String, listener: AdLoadCallback): MediationAdapterAd = AdMobAppOpenAd(unitId)
}

class AdMobAppOpenAd(@JvmField val unitId: String) : MediationAdapterAd {
    /** The outcome goes to the request's owner. */
    fun load(context: Context, testMode: Boolean, request: AdRequestHolder?) {
        AppOpenAd.load(context, unitId, testMode, object : AppOpenAd.LoadCallback {
            override fun onAdLoaded(ad: AppOpenAd) {
                (request?.owner as AdLoadCallback?)?.onAdLoaded(AdMobContent(ad.adUnitId))
            }

            override fun onAdFailedToLoad(message: String) {
                (request?.owner as AdLoadCallback?)?.onAdFailed(message)
            }
        })
    }
}

data class AdMobContent(val unitId: String) : AdContent
