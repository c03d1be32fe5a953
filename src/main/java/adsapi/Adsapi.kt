/*
 * Ad API contracts: a marker type for ad content, callbacks for load, failure, show and close, and
 * an error whose message embeds its integer code.
 */
package adsapi

interface AdContent

interface AdCallback {
    fun onAdLoaded(ad: AdContent)
    fun onAdFailed(message: String)
    fun onAdShown()
    fun onClosed()
}

interface AdImpressionCallback {
    fun onAdPrepared(ad: AdContent)
}

abstract class AdLoadCallback : AdCallback

interface AdManager {
    val managerId: String
}

class AdError(@JvmField val code: Int) {
    val message: String get() = "Ad error code $code"
}
