/*
 * Runs AppOpenManager under Robolectric and checks the strings its listener records. It covers
 * four things: an app-open ad loading through the AdMob adapter, which ad unit id the manager
 * picks, a bad unit or adapter failing the request exactly once, and callbacks reaching the
 * listener. Each manager is prepared by manager(), which gives it a Recorder, a fresh
 * AdRequestHolder and the application context. Main-looper work runs only when
 * ShadowLooper.idleMainLooper() is called, so assertions come after that call. SdkServices state
 * outlives a test, so reset() clears it after each one.
 */
package com.velvovik.internal.impl

import adsapi.AdCallback
import adsapi.AdContent
import adsapi.AdImpressionCallback
import adsapi.AdLoadCallback
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.velvovik.adapters.admob.AdMobAdapter
import com.velvovik.adapters.admob.AdMobAppOpenAd
import com.velvovik.internal.services.AdRequestHolder
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationAdapterAd
import com.velvovik.mediation.MediationWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppOpenManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Shared by every Recorder. Assertions compare the whole list, so an extra or repeated
     * callback fails a test just as a wrong one does.
     */
    private val events = ArrayList<String>()
    /**
     * The unit the assertions expect for demo ids, for test mode and whenever no saved or live id
     * applies.
     */
    private val testUnit = "ca-app-pub-3940256099942544/9257395921"

    /**
     * Open and inner so it can append to events and be subclassed with AdImpressionCallback in the
     * last test. onAdLoaded records the ad's toString, for example loaded
     * AdMobContent(unitId=...).
     */
    private open inner class Recorder : AdCallback {
        override fun onAdLoaded(ad: AdContent) { events += "loaded $ad" }
        override fun onAdFailed(message: String) { events += "failed $message" }
        override fun onAdShown() { events += "shown" }
        override fun onClosed() { events += "closed" }
    }

    /** Records the unit the manager asks for. */
    private class Wrapper(ready: Boolean, private val supports: Boolean) : MediationWrapper() {
        /**
         * Stays null until the manager calls initAppOpenAd, so unitFor returns null when no load
         * was asked for.
         */
        var unit: String? = null
        init { this.ready = ready }
        /**
         * Returning null when supports is false gives the failure test an adapter that offers no
         * app-open ad.
         */
        override fun initAppOpenAd(unitId: String, listener: AdLoadCallback): MediationAdapterAd? {
            unit = unitId
            return if (supports) AdMobAppOpenAd(unitId) else null
        }
    }

    /**
     * apply returns the same manager. The first test expects pendingRequest and context to be null
     * again once the load has finished.
     */
    private fun manager(aom: AppOpenManager) = aom.apply {
        listener = Recorder()
        pendingRequest = AdRequestHolder(this)
        this.context = this@AppOpenManagerTest.context
    }

    /**
     * Uses a ready wrapper that supports app-open ads, so the result depends only on how the
     * manager chooses the unit id.
     */
    private fun unitFor(aom: AppOpenManager): String? {
        val wrapper = Wrapper(true, true)
        manager(aom).onMediationInitialized(wrapper)
        return wrapper.unit
    }

    /**
     * testAdMode and managers live in SdkServices rather than in the test instance, so a test that
     * sets them would otherwise leak into the next one.
     */
    @After
    fun reset() {
        SdkServices.testAdMode = false
        SdkServices.managers.clear()
    }

    @Test
    fun appOpenAdLoadsThroughAdMobAdapter() {
        val aom = manager(AppOpenManager(ManagerImpl(context, context.packageName)))
        AdMobAdapter().initialize(context, aom)
        // Runs the main-looper tasks the load posted, so the loaded event is recorded before the
        // assertions read events.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loaded AdMobContent(unitId=$testUnit)"), events)
        assertNull(aom.pendingRequest)
        assertNull(aom.context)
    }

    @Test
    fun unitIdComesFromDemoTestModeSavedFallbackOrLiveSettings() {
        assertEquals(testUnit, unitFor(AppOpenManager("demo")))
        // The assertions rely on the unit being read from the preferences file cas_settings_ plus
        // the manager id, under the key appOpenId.
        context.getSharedPreferences("cas_settings_saved", 0).edit().putString("appOpenId", "saved/1").commit()
        assertEquals("saved/1", unitFor(AppOpenManager("saved")))
        assertEquals(testUnit, unitFor(AppOpenManager(context.packageName)))
        context.getSharedPreferences("cas_settings_live", 0).edit().putString("appOpenId", "live/2").commit()
        // Created between the two writes. The next assertion expects live/2, the value present at
        // this point, rather than later/3.
        val live = ManagerImpl(context, "live")
        context.getSharedPreferences("cas_settings_live", 0).edit().putString("appOpenId", "later/3").commit()
        assertEquals("live/2", unitFor(AppOpenManager("live")))
        // Test mode is expected to win over the live id, so the same manager now yields testUnit.
        SdkServices.testAdMode = true
        assertEquals(testUnit, unitFor(AppOpenManager(live)))
        // With managers cleared, a new AppOpenManager("live") is expected to read preferences
        // afresh and get later/3.
        SdkServices.managers.clear()
        assertEquals("later/3", unitFor(AppOpenManager("live")))
    }

    @Test
    fun badUnitOrAdapterFailsTheRequestOnce() {
        // Each case expects exactly one failure carrying the code of the first problem. Code 6 is
        // for an id with no saved unit. Code 0 is for a wrapper that is not ready or that gives no
        // app-open ad.
        for ((id, wrapper, message) in listOf(
            Triple("nounit", Wrapper(true, true), "failed Ad error code 6"),
            Triple("demo", Wrapper(false, true), "failed Ad error code 0"),
            Triple("demo", Wrapper(true, false), "failed Ad error code 0"),
        )) {
            events.clear()
            val aom = manager(AppOpenManager(id))
            aom.onMediationInitialized(wrapper)
            // Sent after the request has already failed. The expected list holds only the first
            // failure, so this one must be dropped rather than recorded as code 1.
            aom.dispatchFailure(adsapi.AdError(1))
            ShadowLooper.idleMainLooper()
            assertEquals(listOf(message), events)
        }
        // A saved unit with no slash is expected to fail with code 6, like a missing unit.
        context.getSharedPreferences("cas_settings_noslash", 0).edit().putString("appOpenId", "abc").commit()
        events.clear()
        manager(AppOpenManager("noslash")).onMediationInitialized(Wrapper(true, true))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("failed Ad error code 6"), events)
    }

    @Test
    fun requestHandedToLoadIsNotFailedLater() {
        MobileAds.initialize(context) {}
        val aom = manager(AppOpenManager("demo"))
        aom.onMediationInitialized(Wrapper(true, true))
        ShadowLooper.idleMainLooper()
        // The request has already been handed to the ad's load, so this failure is expected to be
        // ignored and only loaded is recorded.
        aom.dispatchFailure(adsapi.AdError(0))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loaded AdMobContent(unitId=$testUnit)"), events)
    }

    @Test
    fun callbacksReachListenerAndImpressionIsTrackedFirst() {
        val aom = AppOpenManager("demo")
        val ad = object : AdContent {}
        aom.listener = Recorder()
        // With a plain Recorder, onAdPrepared records nothing because Recorder is not an
        // AdImpressionCallback. The other four calls pass straight through, in order.
        aom.onAdLoaded(ad); aom.onAdFailed("x"); aom.onAdShown(); aom.onClosed(); aom.onAdPrepared(ad)
        assertEquals(listOf("loaded $ad", "failed x", "shown", "closed"), events)
        aom.listener = object : Recorder(), AdImpressionCallback {
            override fun onAdPrepared(ad: AdContent) {
                // The log count is taken inside the callback, so expecting 2 means those CAS.AI
                // entries were written before the listener was called.
                events += "prepared " + ShadowLog.getLogsForTag("CAS.AI").size
            }
        }
        aom.onAdPrepared(ad)
        assertEquals("prepared 2", events.last())
    }
}
