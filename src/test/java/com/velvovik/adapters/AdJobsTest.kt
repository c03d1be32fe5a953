/*
 * Robolectric tests for ad network adapters and helpers, run through DispatchRunnable and
 * ActionRunnable, where an integer kind picks the behaviour. rec makes a proxy of any interface
 * that appends the arguments of every call to log. heard runs one kind and then checks that
 * exactly its two arguments reached the receiver, in order. logged compares and clears log, so
 * each check sees only the calls made since the last one. Bidding units, the banner agent and the
 * consent manager are checked afterwards by their fields or by the dialog shown.
 */
package com.velvovik.adapters

import android.app.Activity
import android.graphics.*
import android.net.Uri
import android.os.*
import android.view.View
import android.webkit.ValueCallback
import android.widget.*
import app.internal.DispatchRunnable
import app.internal.ListenerAdapter
import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.v_2
import com.applovin.impl.privacy.a.c_2
import com.applovin.sdk.AppLovinPostbackListener
import com.inmobi.ads.*
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode
import com.inmobi.media.*
import com.mbridge.msdk.mbbid.out.*
import com.unity3d.ads.UnityAds
import com.velvovik.adapters.inmobi.InMobiBiddingUnit
import com.velvovik.adapters.mintegral.MintegralBiddingUnit
import com.velvovik.internal.impl.ActionRunnable
import com.velvovik.mediation.AdSize
import com.yandex.mobile.ads.nativeads.NativeAd
import handlers.*
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import net.CallHandle
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    /**
     * A started plain activity, used as a context, as a view parent and as the current activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Filled by rec proxies and by overriding test views, and emptied by logged.
     */
    private val log = ArrayList<Any?>()

    /** Logs the arguments of the calls to its interface T. */
    private inline fun <reified T> rec(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, a ->
        if (m.name == "equals") p === a!![0] else { log.addAll(a.orEmpty()); null } } as T
    /**
     * Compares every argument logged since the last check, in order, and then clears log.
     */
    private fun logged(vararg v: Any?) { assertEquals(v.toList(), log); log.clear() }
    /**
     * Takes the kind first, while the DispatchRunnable constructor takes it last.
     */
    private fun dr(k: Int, a: Any?, b: Any?, c: Any?) = DispatchRunnable(a, b, c, k).run()
    /**
     * Same as dr, for ActionRunnable, whose kinds are numbered separately.
     */
    private fun ar(k: Int, a: Any?, b: Any?, c: Any?) = ActionRunnable(a, b, c, k).run()
    /** Runs kind k (of ActionRunnable when action): receiver a must hear b and c. */
    private fun heard(k: Int, a: Any?, b: Any?, c: Any?, action: Boolean = false) { if (action) ar(k, a, b, c) else dr(k, a, b, c); logged(b, c) }

    @Test fun inMobiBidIsKeptOrItsStatusReported() {
        val unit = InMobiBiddingUnit(); val noFill = InMobiAdRequestStatus(StatusCode.NO_FILL, null)
        // Meta info with an adSourceName is kept: the name, the 1.5 bid and loaded are set, and
        // the status is ignored.
        dr(26, unit, AdMetaInfo(1.5, JSONObject("{\"adSourceName\":\"Meta\"}")), noFill)
        assertEquals(listOf("Meta", 1.5, true), listOf(unit.adSourceName, unit.cpm, unit.loaded))
        // Without adSourceName the name falls back to "InMobi".
        dr(26, unit, AdMetaInfo(2.0, JSONObject()), noFill)
        assertEquals("InMobi", unit.adSourceName)
        // Without meta info the status becomes the error: NO_FILL maps to the unit's NO_FILL code,
        // with an empty message and -1 in third place.
        dr(26, unit, null, noFill)
        assertEquals(Triple("", com.velvovik.adapters.inmobi.InMobiErrors.NO_FILL, -1), unit.error)
        // Other statuses give code 0 with the status's message.
        dr(26, unit, null, InMobiAdRequestStatus(StatusCode.INTERNAL_ERROR, "boom"))
        assertEquals(Triple("boom", 0, -1), unit.error)
    }

    @Test fun mintegralBidNeedsADoublePriceAndAToken() {
        val unit = MintegralBiddingUnit(activity, BidHandler())
        // With no response, "7: timeout" is split into code 7 and message "timeout".
        dr(27, unit, null, "7: timeout")
        assertEquals(Triple("timeout", 7, -1), unit.error)
        // Empty, non-numeric and "NaN" prices are all rejected, even though "NaN" parses as a
        // Double, and so is a valid price with no token. Each case sends a not-highest loss notice
        // and sets code 0.
        for ((price, token) in listOf("" to "t", "abc" to "t", "NaN" to "t", "1.25" to null)) {
            val response = BidResponsed(price, token, "id", "USD")
            dr(27, unit, response, "")
            val error = if (token == null) "AdMarkup is empty with price: 1.25" else "Price is empty or not Double: $price"
            assertEquals(listOf(BidLossCode.bidPriceNotHighest(), Triple(error, 0, -1)), listOf(response.lossNotice, unit.error))
        }
        val response = BidResponsed("1.25", "t", "id", "USD")
        // A numeric price with a token is accepted: the token goes to the bid handler and 1.25
        // becomes the cpm.
        dr(27, unit, response, "")
        assertEquals(listOf("t", response, 1.25, true), listOf(unit.bidHandler.token, unit.response, unit.cpm, unit.loaded))
    }

    @Test fun yandexTemplateMustFitTheBanner() {
        val banner = com.velvovik.adapters.yandex.YandexBannerAgent(AdSize(320, 50))
        // A native ad 51 high does not fit a 320x50 banner. It is refused with 10000 in third
        // place, and the banner has no view.
        dr(28, NativeAd("Tall", 51), activity, banner)
        assertEquals(Triple("An ad has been loaded that does not meet the requirements for display", 0, 10000), banner.error)
        assertNull(banner.getView())
        // Height 50 fits, and the banner's view shows the ad's text.
        dr(28, NativeAd("Fits", 50), activity, banner)
        assertEquals("Fits", (banner.getView() as TextView).text)
    }

    @Test fun consentFormShowsOnlyForTheCurrentFlowAndActivity() {
        val flow = com.velvovik.internal.consent.ConsentFlow(activity)
        val manager = com.velvovik.internal.consent.ConsentManager(null)
        // Runs before the manager has a flow.
        dr(99, manager, flow, activity)
        manager.flow = flow
        // The flow now matches, but this activity is not the one the flow was built with.
        dr(-1, manager, flow, Robolectric.buildActivity(Activity::class.java).get())
        // Neither run above showed a dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // A matching flow and activity finally show the form.
        dr(-1, manager, flow, activity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun appLovinHelpersGetTheirValuesInOrder() {
        // Each heard call checks that the kind forwards its two arguments to the receiver proxy
        // unchanged and in order.
        heard(10, com.applovin.exoplayer2.b.g_2.a_2(rec()), v_2(), h_2())
        heard(13, com.applovin.exoplayer2.m.n_2.a_2(rec()), v_2(), h_2())
        heard(15, rec<com.applovin.impl.mediation.d.b_2>(), com.applovin.impl.mediation.b.h_2(), com.applovin.impl.mediation.b.g_2.a_2())
        heard(16, rec<c_2>(), activity, rec<c_2.a_2>())
        heard(17, rec<com.applovin.impl.privacy.a.i_2>(), com.applovin.impl.privacy.a.e_2(), activity)
        val tracker = rec<com.applovin.impl.sdk.a.b_2>()
        heard(18, tracker, View(activity), listOf<View>())
        heard(19, tracker, "name", Runnable {})
        heard(20, rec<com.applovin.impl.sdk.b.b_2>(), com.applovin.impl.sdk.ad.e_2(), Runnable {})
        heard(24, rec<com.applovin.mediation.MaxAdReviewListener>(), "review", com.applovin.mediation.MaxAd())
        val e = Exception(); val data = com.applovin.exoplayer2.h.m_2(); val sdk = com.applovin.impl.sdk.n_2()
        val request = com.applovin.impl.sdk.network.i_2(); val service = com.applovin.impl.sdk.network.f_2()
        val postback = com.applovin.impl.sdk.network.h_2(); val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Logs whichever bitmap or URI it is given, in place of displaying it.
        val image = object : ImageView(activity) {
            override fun setImageBitmap(bm: Bitmap?) { log.add(bm) }
            override fun setImageURI(uri: Uri?) { log.add(uri) }
        }
        // The integer given at construction reappears in log ahead of the event object.
        dr(11, com.applovin.exoplayer2.d.g_2.a_2(1), rec<com.applovin.exoplayer2.d.g_2>(), e)
        dr(12, com.applovin.exoplayer2.h.q_2.a_2(2), rec<com.applovin.exoplayer2.h.q_2>(), data)
        dr(14, request, rec<AppLovinPostbackListener>(), sdk)
        dr(21, service, postback, rec<AppLovinPostbackListener>())
        dr(22, sdk, bitmap, image)
        // A URL string reaches the image view as a parsed Uri.
        dr(23, "https://x.test/a.png", sdk, image)
        val display = activity.windowManager.defaultDisplay; val result = com.applovin.impl.privacy.a.a_2(); val buffer = com.applovin.exoplayer2.i.k_2()
        ListenerAdapter(rec<com.applovin.exoplayer2.m.m_2>(), 0).onDefaultDisplayChanged(display)
        ListenerAdapter(rec<c_2>(), 0).onFlowCompleted(result)
        ListenerAdapter(rec<com.applovin.exoplayer2.i.c_2>(), 17).releaseOutputBuffer(buffer)
        ListenerAdapter(rec<com.applovin.exoplayer2.i.d_2>(), 0).releaseOutputBuffer(buffer)
        // The order follows the dispatches above, then one entry for each ListenerAdapter call.
        logged(1, e, 2, data, request, sdk, service, postback, bitmap, Uri.parse("https://x.test/a.png"), display, result, buffer, buffer)
        val seeker = object : com.applovin.exoplayer2.e.p_2 { override fun an(timeUs: Long) = timeUs * 2 }
        // Kind 0 passes 3 to the seeker, which doubles it to 6.
        assertEquals(6L, ListenerAdapter(seeker, 0).timeUsToTargetTime(3))
    }

    /**
     * Kind 25 passes the ad and the location string to the callback.
     */
    @Test fun chartboostCallbackHearsTheAd() =
        heard(25, rec<com.chartboost.sdk.callbacks.AdCallback>(), com.chartboost.sdk.ads.Ad(), "home")

    @Test fun inMobiHelpersGetTheirValuesInOrder() {
        val controller = rec<com.inmobi.ads.controllers.a_2>()
        // With action true these kinds run through ActionRunnable.
        heard(9, controller, RequestHandler(), ResultHandler(), true)
        heard(10, controller, com.inmobi.ads.controllers.e_2(), InMobiAdRequestStatus(StatusCode.NO_FILL, "x"), true)
        heard(11, rec<d2_2>(), f2_2.b_2(), Handler(Looper.getMainLooper()), true)
        heard(12, rec<com.inmobi.unifiedId.InMobiUnifiedIdInterface>(), JSONObject(), Error(), true)
        heard(13, rec<ja>(), h6_2(), JSONObject(), true)
        heard(14, rec<p5_2>(), la_2(), activity, true)
        heard(16, rec<v7_2>(), d8_2(), FrameLayout(activity), true)
        val canvas = Canvas(); val latch = CountDownLatch(1)
        // Kind 15 draws the view onto the given canvas and then counts the latch down.
        ar(15, object : View(activity) { override fun draw(c: Canvas) { log.add(c) } }, canvas, latch)
        logged(canvas)
        // The latch reached zero after the draw.
        assertEquals(0L, latch.count)
    }

    /**
     * Kind 17 hands the native ad data and the view binder to the receiver.
     */
    @Test fun ironSourceUnitBindsTheAd() = heard(17, rec<com.ironsource.o9_2>(),
        com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData(),
        com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder(), true)

    @Test fun playerDrmDispatcherTellsItsListener() {
        val e = Exception()
        // The receiver hears the 4 given at construction, then the exception.
        ar(18, com.monetization.ads.exo.drm.f_2.a_2(4), rec<com.monetization.ads.exo.drm.f_2>(), e)
        logged(4, e)
    }

    @Test fun unityHelpersGetTheirValuesInOrder() {
        heard(19, rec<com.unity3d.services.ads.operation.load.LoadOperationState>(), UnityAds.UnityAdsLoadError(), "load", true)
        heard(20, rec<com.unity3d.ads.IUnityAdsInitializationListener>(), UnityAds.UnityAdsInitializationError(), "init", true)
        // Logs the script and callback instead of evaluating JavaScript.
        heard(21, object : com.unity3d.services.core.webview.WebView(activity) {
            override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) { log.addAll(listOf(script, callback)) }
        }, "js()", ValueCallback<String> {}, true)
    }

    @Test fun vungleHelpersGetTheirValuesInOrder() {
        val n = rec<com.vungle.ads.internal.downloader.n_2>(); val loader = rec<com.vungle.ads.internal.load.j_2>()
        heard(22, rec<com.vungle.ads.internal.downloader.l_2>(), n, com.vungle.ads.internal.downloader.i_2(), true)
        heard(23, n, com.vungle.ads.internal.load.h_2(), com.vungle.ads.internal.downloader.d_2(), true)
        heard(24, loader, CallHandle(), com.vungle.ads.internal.network.j_2(), true)
        heard(25, loader, Throwable(), CallHandle(), true)
        val result = ResultHandler()
        // Kind -1 passes the text and the result to the receiver.
        ar(-1, "text", rec<com.vungle.ads.internal.util.r_2>(), result)
        logged("text", result)
    }
}
