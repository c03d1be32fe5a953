/*
 * Drives one app-open ad load. It waits for mediation to initialize, resolves the ad unit id,
 * creates the adapter ad and queues its load on SdkExecutor through ActionRunnable kind 0. It then
 * relays the ad's load, impression, show and close callbacks to the listener. The pending request
 * stays with the manager until either that load takes it or dispatchFailure clears it, so a
 * failure is queued at most once per request.
 */
package com.velvovik.internal.impl

import adsapi.AdCallback
import adsapi.AdContent
import adsapi.AdError
import adsapi.AdImpressionCallback
import adsapi.AdLoadCallback
import adsapi.AdManager
import android.content.Context
import android.util.Log
import com.applovin.impl.sdk.utils.j0_2
import com.velvovik.internal.ManagerListener
import com.velvovik.internal.content.WrappedAd
import com.velvovik.internal.services.AdRequestHolder
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationAdapterAd
import com.velvovik.mediation.MediationInitListener
import com.velvovik.mediation.MediationWrapper
import com.velvovik.sdk.base.SdkExecutor
import keys.ManagerKey
import settings.SettingsStore

class AppOpenManager(managerId: String) :
    AdLoadCallback(), MediationInitListener, AdImpressionCallback, ManagerListener {

    @JvmField
    var adapterAd: MediationAdapterAd? = null

    /**
     * Consumed once by onMediationInitialized, which clears it; when it is null, the SDK context
     * service supplies the context instead.
     */
    @JvmField
    var context: Context? = null

    @JvmField
    var testMode: Boolean = false

    /**
     * Given to the adapter load by ActionRunnable kind 0, or to a failure task by dispatchFailure;
     * each path leaves it null.
     */
    @JvmField
    var pendingRequest: AdRequestHolder? = null

    @JvmField
    var listener: AdCallback? = null

    /**
     * Key into SdkServices.managers and into the saved settings file name when no manager instance
     * is at hand.
     */
    @JvmField
    val managerId: String = managerId

    /**
     * Set only by the secondary constructor; when it is a ManagerImpl, its settings supply the
     * unit id directly.
     */
    @JvmField
    var adRequest: AdManager? = null

    constructor(manager: AdManager) : this(manager.managerId) {
        adRequest = manager
    }

    /**
     * The holder is detached before the task is queued, so repeated calls queue at most one
     * failure, and with no pending request nothing is sent.
     */
    fun dispatchFailure(code: AdError) {
        val holder = pendingRequest
        if (holder != null) {
            pendingRequest = null
            SdkExecutor.execute(j0_2(16, holder, code))
        }
    }

    override fun onAdLoaded(ad: AdContent) {
        listener?.onAdLoaded(ad)
    }

    /**
     * The ad is wrapped once so that impression tracking and the listener see the same object; the
     * listener receives it only if it also implements AdImpressionCallback.
     */
    override fun onAdPrepared(ad: AdContent) {
        val wrappedAd = WrappedAd(ad)
        SdkServices.trackImpression(wrappedAd, "AppOpen")
        (listener as? AdImpressionCallback)?.onAdPrepared(wrappedAd)
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)
    }

    override fun onAdShown() {
        listener?.onAdShown()
    }

    override fun onClosed() {
        listener?.onClosed()
    }

    override fun onMediationInitialized(wrapper: MediationWrapper) {
        // When no context was set, this requires the context service to exist; otherwise the !!
        // throws.
        val context = this.context ?: SdkServices.contextService!!.context
        this.context = null

        var holder = adRequest as? ManagerImpl
        if (holder == null) {
            holder = SdkServices.managers[managerId]?.get()
        }

        val unitId: String?
        if (managerId == "demo" || (holder != null && SdkServices.testAdMode)) {
            unitId = "ca-app-pub-3940256099942544/9257395921"
        } else if (holder == null) {
            // Saved settings are read only when no manager instance was found, first from the
            // primary store and then from the fallback.
            val fileName = SettingsStore.fileName(ManagerKey(managerId))
            // Fall back to the secondary source when no saved settings exist
            var settings = SettingsStore.load(context, fileName)
            if (settings == null) {
                settings = SettingsStore.loadFallback(context, fileName)
            }
            unitId = settings?.appOpenId
        } else {
            unitId = holder.settings.appOpenId
        }

        // A unit id is accepted only if it is non-empty and contains a slash; for example, a null
        // or slash-free id skips adapter creation and reports error code 6.
        if (!unitId.isNullOrEmpty() && unitId.contains('/')) {
            // Both an uninitialized adapter and a missing app-open format report error code 0 and
            // leave adapterAd unchanged.
            if (!wrapper.isInitialized()) {
                Log.println(Log.WARN, "CAS.AI", "AppOpenAd: Adapter initialization failed")
                dispatchFailure(AdError(0))
                return
            }

            val adapterAd = wrapper.initAppOpenAd(unitId, this)
            if (adapterAd == null) {
                Log.println(Log.WARN, "CAS.AI", "AppOpenAd: Adapter not supported required format")
                dispatchFailure(AdError(0))
                return
            }

            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Adapter initialized")
            }

            this.adapterAd = adapterAd
            // The load is queued rather than run here, and kind 0 reads testMode and
            // pendingRequest when it executes.
            SdkExecutor.execute(ActionRunnable(this, adapterAd, context, 0))
            return
        }
        dispatchFailure(AdError(6))
    }

    override fun resolveManagerId(): String {
        throw NullPointerException()
    }

    override fun onComplete() {}
}
