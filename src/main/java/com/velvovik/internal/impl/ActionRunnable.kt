/*
 * Packs a deferred call into one Runnable. The three untyped fields carry the arguments, and the
 * integer kind picks which branch casts them and what it invokes when an executor or handler later
 * runs it. Kinds 0 to 8 route app-open loading, playback queue tracking, and source, DRM and video
 * events into analytics or listeners. The later kinds forward the same three values to helpers of
 * third-party ad libraries. Each kind must be paired with values of exactly the types its branch
 * casts to, and any kind outside 0 to 25 falls to the last branch.
 */
package com.velvovik.internal.impl

import analytics.FormatEventAction
import analytics.PeriodQueueTracker
import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.google.common.collect.ImmutableList
import com.velvovik.adapters.admob.AdMobAppOpenAd
import com.velvovik.internal.services.AdRequestHolder
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationAdapterAd
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.d2_2
import com.inmobi.media.d8_2
import com.inmobi.media.f2_2
import com.inmobi.media.gc_2
import com.inmobi.media.h6_2
import com.inmobi.media.ja
import com.inmobi.media.la_2
import com.inmobi.media.p5_2
import com.inmobi.media.v1_2
import com.inmobi.media.v7_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.o9_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import decoder.ReuseEvaluation
import drm.DrmEventDispatcher
import drm.DrmEventListener
import handlers.RequestHandler
import handlers.ResultHandler
import java.util.Objects
import java.util.concurrent.CountDownLatch
import net.CallHandle
import org.json.JSONObject
import player.MediaFormat
import player.PeriodQueue
import player.PlayerEventRelay
import player.SourceList
import source.LoadData
import source.PeriodId
import source.SourceEventDispatcher
import source.SourceEventListener
import video.VideoEventDispatcher

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the captured [target], [payload] and [extra] values.
 */
class ActionRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * No value is checked before its cast, so a mismatched kind and argument set fails at the
     * first cast (a ClassCastException, or a NullPointerException for a null value cast to a
     * non-null type) rather than being ignored.
     */
    override fun run() {
        when (kind) {
            // AppOpenManager queues this kind from onMediationInitialized after it creates the
            // adapter ad.
            0 -> {
                val appOpenManager = target as AppOpenManager
                val ad = payload as MediationAdapterAd
                val appContext = extra as Context
                // The load reads the manager's testMode and pendingRequest at run time, not at the
                // moment the task was queued.
                if (SdkServices.debugMode) Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Begin load adapter ad")
                (ad as AdMobAppOpenAd).load(appContext, appOpenManager.testMode, appOpenManager.pendingRequest)
                // The request is cleared after the load has received it, so a later
                // dispatchFailure on the same manager finds no holder and reports nothing.
                appOpenManager.pendingRequest = null
            }
            // Rebuilds the analytics queue tracker from a freshly built period list, with extra as
            // the reading period.
            1 -> {
                val periodQueue = target as PeriodQueue
                val builder = payload as ImmutableList.Builder<*>
                val readingPeriod = extra as PeriodId?
                val periods = builder.build()
                val analytics = periodQueue.analytics
                val player = analytics.player
                val tracker = analytics.queueTracker
                // The tracker keeps its own immutable copy of the built periods.
                tracker.queue = ImmutableList.copyOf(periods)
                // On an empty list, the playing and reading periods keep their previous values.
                // Otherwise, the first period becomes the playing one and the reading period must
                // be non-null, because the !! throws.
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = periods.get(0) as PeriodId
                    tracker.readingPeriod = readingPeriod!!
                }
                // The current period is computed only when none is set yet, from the player, the
                // new queue, the playing period and tracker.period.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player, tracker.queue, tracker.playingPeriod, tracker.period
                    )
                }
                // Timelines are refreshed last so that they use the queue and periods assigned
                // above.
                tracker.updateTimelines(player.currentTimeline())
            }
            // The pair carries the window index first and the period id second; the holder's owner
            // must be a SourceList.
            2 -> {
                val holder = target as AdRequestHolder
                val result = payload as Pair<*, *>
                val loadData = extra as LoadData
                val analytics = (holder.owner as SourceList).analytics
                analytics.onLoadDataChanged(result.first as Int, result.second as PeriodId, loadData)
            }
            // Same pair layout as kind 2, but it reports a session error instead of load data.
            3 -> {
                val holder = target as AdRequestHolder
                val result = payload as Pair<*, *>
                val error = extra as Exception
                val analytics = (holder.owner as SourceList).analytics
                analytics.onSessionError(result.first as Int, result.second as PeriodId, error)
            }
            // Reports a format change with event code 1009 and a last argument of 0, timed at the
            // reading event time; kind 8 sends the same action with 1017 and 1.
            4 -> {
                val holder = target as AdRequestHolder
                val format = payload as MediaFormat
                val evaluation = extra as ReuseEvaluation
                val engine = (holder.owner as PlayerEventRelay).engine
                val analytics = engine.analytics
                val eventTime = analytics.readingEventTime()
                analytics.dispatch(eventTime, 1009, FormatEventAction(eventTime, format, evaluation, 0))
            }
            // Unlike kinds 2 and 3, the window index and period id come from the dispatcher itself
            // rather than from a pair.
            5 -> {
                val dispatcher = target as DrmEventDispatcher
                val listener = payload as DrmEventListener
                val failure = extra as Exception
                listener.onSessionError(dispatcher.windowIndex, dispatcher.periodId, failure)
            }
            // Mirrors kind 5 for source events, passing the dispatcher's window index and period
            // id along with the load data.
            6 -> {
                val dispatcher = target as SourceEventDispatcher
                val listener = payload as SourceEventListener
                val loadData = extra as LoadData
                listener.onLoadDataChanged(dispatcher.windowIndex, dispatcher.periodId, loadData)
            }
            7 -> {
                Objects.requireNonNull((target as AdRequestHolder).owner)
                throw NullPointerException()
            }
            // The owning engine is reached through the dispatcher's listener, which must be a
            // PlayerEventRelay.
            8 -> {
                val dispatcher = target as VideoEventDispatcher
                val format = payload as MediaFormat
                val evaluation = extra as ReuseEvaluation
                val engine = (dispatcher.listener as PlayerEventRelay).engine
                // The engine's current video format is updated before the event is dispatched.
                engine.currentVideoFormat = format
                val analytics = engine.analytics
                val eventTime = analytics.readingEventTime()
                analytics.dispatch(eventTime, 1017, FormatEventAction(eventTime, format, evaluation, 1))
            }
            // From here on, each kind only casts the three values and forwards them in order to a
            // single call. The casts must match exactly, including nested and generated type
            // names.
            9 -> {
                com.inmobi.ads.controllers.a_2.a(
                    target as com.inmobi.ads.controllers.a_2,
                    payload as RequestHandler,
                    extra as ResultHandler
                )
            }
            10 -> {
                com.inmobi.ads.controllers.e_2.x(
                    target as com.inmobi.ads.controllers.a_2,
                    payload as com.inmobi.ads.controllers.e_2,
                    extra as InMobiAdRequestStatus
                )
            }
            11 -> {
                f2_2.b_2.a(target as d2_2, payload as f2_2.b_2, extra as Handler)
            }
            12 -> {
                gc_2.b(target as InMobiUnifiedIdInterface, payload as JSONObject, extra as Error)
            }
            13 -> {
                ja.a(target as ja, payload as h6_2, extra as JSONObject)
            }
            14 -> {
                p5_2.a(target as p5_2, payload as la_2, extra as Context)
            }
            15 -> {
                v1_2.a(target as View, payload as Canvas, extra as CountDownLatch)
            }
            16 -> {
                v7_2.a(target as v7_2, payload as d8_2, extra as ViewGroup)
            }
            17 -> {
                // Unlike the neighbouring kinds, this one calls an instance method on the target.
                val ironSourceAdUnit = target as o9_2
                val adapterNativeAdData = payload as AdapterNativeAdData
                val adapterNativeAdViewBinder = extra as AdapterNativeAdViewBinder
                ironSourceAdUnit.K(adapterNativeAdData, adapterNativeAdViewBinder)
            }
            18 -> {
                com.monetization.ads.exo.drm.f_2.a_2.f(
                    target as com.monetization.ads.exo.drm.f_2.a_2,
                    payload as com.monetization.ads.exo.drm.f_2,
                    extra as Exception
                )
            }
            19 -> {
                LoadOperationState.b(
                    target as LoadOperationState,
                    payload as UnityAds.UnityAdsLoadError,
                    extra as String
                )
            }
            20 -> {
                SdkProperties.a(
                    target as IUnityAdsInitializationListener,
                    payload as UnityAds.UnityAdsInitializationError,
                    extra as String
                )
            }
            21 -> {
                // The ValueCallback type argument cannot be checked at run time because of
                // erasure, so a callback with another type argument still passes this cast.
                @Suppress("UNCHECKED_CAST")
                WebView.a(target as WebView, payload as String, extra as ValueCallback<String>)
            }
            22 -> {
                com.vungle.ads.internal.downloader.l_2.a(
                    target as com.vungle.ads.internal.downloader.l_2,
                    payload as com.vungle.ads.internal.downloader.n_2,
                    extra as com.vungle.ads.internal.downloader.i_2
                )
            }
            23 -> {
                com.vungle.ads.internal.load.e_2.a(
                    target as com.vungle.ads.internal.downloader.n_2,
                    payload as com.vungle.ads.internal.load.h_2,
                    extra as com.vungle.ads.internal.downloader.d_2
                )
            }
            24 -> {
                com.vungle.ads.internal.load.i_2.a(
                    target as com.vungle.ads.internal.load.j_2,
                    payload as CallHandle,
                    extra as com.vungle.ads.internal.network.j_2
                )
            }
            25 -> {
                com.vungle.ads.internal.load.i_2.b(
                    target as com.vungle.ads.internal.load.j_2,
                    payload as Throwable,
                    extra as CallHandle
                )
            }
            else -> {
                // Reached for every kind not listed above, including negative values, so a wrong
                // kind lands here and fails at the String cast unless target happens to be a
                // String.
                com.vungle.ads.internal.util.r_2.a(
                    target as String,
                    payload as com.vungle.ads.internal.util.r_2,
                    extra as ResultHandler
                )
            }
        }
    }
}
