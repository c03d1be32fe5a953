/*
 * Runs one deferred action chosen by kind, taking up to three untyped arguments and casting them
 * to the types that branch expects. A caller builds the runnable with first, second, third and
 * kind, then posts it to an executor or handler. The branches cover camera state registration,
 * capture-session events, surface processing, preview surface requests, emoji metadata loading,
 * bidding results, native banners and a consent flow. Instances share no state, and each branch
 * touches only the objects passed in. A mismatched cast fails with ClassCastException when run()
 * executes, not when the runnable is built.
 */
package app.internal

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.ImageView
import androidx.concurrent.futures.CallbackToFutureAdapter
import camera.SurfaceRequestInfo
import cameracore.CameraStateValue
import cameracore.StateCallback
import capture.CaptureSessionHolder
import capture.SessionCallbacks
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.sdk.AppLovinPostbackListener
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.yandex.mobile.ads.nativeads.NativeAd
import java.util.Objects
import parsing.NumberPatterns
import pipeline.ProcessorNode
import preview.CompletionListener
import preview.SurfaceViewPreview
import processing.ProcessedSurface
import processing.RenderTarget
import processing.SurfaceProcessor
import support.Support
import util.Helpers
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * first, second and third have no meaning of their own. Each branch casts them in a fixed order,
 * so a caller must pass them in the order that kind's branch reads them.
 */
class DispatchRunnable(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Adds callback to the controller's registry list and maps it to its executor in
                // the same step, so a callback in the list also has an executor entry.
                val controller = first as CameraController
                val executor = second as Executor
                val callback = third as StateCallback
                val registry = controller.stateCallbacks
                registry.callbacks.add(callback)
                registry.executors.put(callback, executor)
            }
            1 -> {
                // Forwards the surface-prepared event for this session and surface to the holder's
                // callback.
                val holder = first as CaptureSessionHolder
                val session = second as CameraCaptureSession
                val surface = third as Surface
                SessionCallbacks.onSurfacePrepared(holder.callback, session, surface)
            }
            3 -> {
                val source = first as StateSource
                // previous may be null, for example on the first switch, while current is always
                // cast as non-null.
                val previous = second as CameraStateValue?
                val current = third as CameraStateValue
                // A null previous value skips removeSource. The current value always reaches
                // addSource.
                if (previous != null) source.liveData.removeSource(previous)
                source.liveData.addSource(current)
            }
            4 -> {
                // The released flag is read when run() executes, not when the runnable was posted,
                // so the choice reflects the processor's state on the running thread.
                val processor = first as SurfaceProcessor
                val releasedAction = second as Runnable
                val activeAction = third as Runnable
                if (processor.isReleased) releasedAction.run()
                else activeAction.run()
            }
            5 -> {
                val processor = first as SurfaceProcessor
                val target = second as RenderTarget
                val completer = third as CallbackToFutureAdapter.Completer<Any?>
                try {
                    // On success the future completes with null. A RuntimeException from
                    // registerTarget fails the future instead of escaping run(), so it does not
                    // reach the executor thread. Throwables that are not RuntimeException still
                    // propagate.
                    processor.renderer.registerTarget(target)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            6 -> {
                val source = first as StateSource
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                try {
                    Objects.requireNonNull(source.pendingValue)
                    throw NullPointerException()
                } catch (e: Exception) {
                    completer.setException(e)
                }
            }
            7 -> {
                // Hands one processed output surface and its map entry to the node in a single
                // call.
                val node = first as ProcessorNode
                val surface = second as ProcessedSurface
                val entry = third as Map.Entry<*, *>
                node.connectOutput(surface, entry)
            }
            8 -> {
                val preview = first as SurfaceViewPreview
                val request = second as SurfaceRequestInfo
                val listener = third as CompletionListener
                // Any surface the callback holds is closed first, on both paths below, before the
                // new request is answered.
                val callback = preview.surfaceCallback
                callback.closeSurface()
                // The flag is cleared before the request is refused, so only this one request is
                // skipped. The request learns that no surface will come, and its completer is
                // finished with null.
                if (callback.skipNextRequest) {
                    callback.skipNextRequest = false
                    request.willNotProvideSurface()
                    request.requestCompleter.set(null)
                } else {
                    // Request, listener, target size and a reset wasSurfaceProvided are all stored
                    // before tryToComplete runs.
                    callback.surfaceRequest = request
                    callback.completionListener = listener
                    val resolution: Size = request.resolution
                    callback.targetSize = resolution
                    callback.wasSurfaceProvided = false
                    // When tryToComplete returns false, the holder is fixed to the requested size,
                    // for example 1280 by 720, and the request stays pending until a new surface
                    // is created.
                    if (!callback.tryToComplete()) {
                        Support.logDebug("SurfaceViewImpl", "Wait for new Surface creation.")
                        callback.owner.surfaceView.holder.setFixedSize(resolution.width, resolution.height)
                    }
                }
            }
            9 -> {
                val loader = first as androidx.emoji2.text.BackgroundDefaultLoader
                val callback = second as androidx.emoji2.text.MetadataRepoLoaderCallback
                val executor = third as ThreadPoolExecutor
                // Any Throwable, including a missing config, goes to callback.onFailed and shuts
                // down the executor, so its threads do not keep running after a failed load.
                try {
                    val config = Helpers.findEmojiConfig(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // Later steps use the config's metadataLoader, not the loader passed in.
                    val metadataLoader = config.metadataLoader
                    // The executor is stored under the metadataLoader's lock before loading starts.
                    synchronized(metadataLoader.lock) { metadataLoader.executor = executor }
                    // load receives a wrapper that holds both the original callback and the
                    // executor.
                    config.metadataLoader.load(androidx.emoji2.text.ExecutorShutdownCallback(callback, executor))
                } catch (th: Throwable) {
                    callback.onFailed(th)
                    executor.shutdown()
                }
            }
            10 -> {
                // Kinds 10 through 25 only cast their three arguments. Each passes them, in the
                // same order, to a single static function that holds all of that kind's behaviour.
                val dispatcher = first as com.applovin.exoplayer2.b.g_2.a_2
                val format = second as com.applovin.exoplayer2.v_2
                val evaluation = third as com.applovin.exoplayer2.c.h_2
                com.applovin.exoplayer2.b.g_2.a_2.h(dispatcher, format, evaluation)
            }
            11 -> {
                val dispatcher = first as com.applovin.exoplayer2.d.g_2.a_2
                val listener = second as com.applovin.exoplayer2.d.g_2
                val error = third as Exception
                com.applovin.exoplayer2.d.g_2.a_2.a(dispatcher, listener, error)
            }
            12 -> {
                val dispatcher = first as com.applovin.exoplayer2.h.q_2.a_2
                val listener = second as com.applovin.exoplayer2.h.q_2
                val mediaLoad = third as com.applovin.exoplayer2.h.m_2
                com.applovin.exoplayer2.h.q_2.a_2.c(dispatcher, listener, mediaLoad)
            }
            13 -> {
                val dispatcher = first as com.applovin.exoplayer2.m.n_2.a_2
                val format = second as com.applovin.exoplayer2.v_2
                val evaluation = third as com.applovin.exoplayer2.c.h_2
                com.applovin.exoplayer2.m.n_2.a_2.i(dispatcher, format, evaluation)
            }
            14 -> {
                val request = first as com.applovin.impl.sdk.network.i_2
                val listener = second as AppLovinPostbackListener
                val sdk = third as com.applovin.impl.sdk.n_2
                com.applovin.impl.adview.d_2.b(request, listener, sdk)
            }
            15 -> {
                val task = first as com.applovin.impl.mediation.d.b_2
                val adapter = second as com.applovin.impl.mediation.b.h_2
                val builder = third as com.applovin.impl.mediation.b.g_2.a_2
                com.applovin.impl.mediation.d.b_2.a(task, adapter, builder)
            }
            16 -> {
                val flow = first as com.applovin.impl.privacy.a.c_2
                val activity = second as Activity
                val listener = third as com.applovin.impl.privacy.a.c_2.a_2
                com.applovin.impl.privacy.a.c_2.f(flow, activity, listener)
            }
            17 -> {
                val flow = first as com.applovin.impl.privacy.a.i_2
                val step = second as com.applovin.impl.privacy.a.e_2
                val activity = third as Activity
                com.applovin.impl.privacy.a.i_2.c(flow, step, activity)
            }
            18 -> {
                val tracker = first as com.applovin.impl.sdk.a.b_2
                val view = second as View
                val views = third as List<*>
                com.applovin.impl.sdk.a.b_2.g(tracker, view, views)
            }
            19 -> {
                val tracker = first as com.applovin.impl.sdk.a.b_2
                val name = second as String
                val action = third as Runnable
                com.applovin.impl.sdk.a.b_2.a(tracker, name, action)
            }
            20 -> {
                val manager = first as com.applovin.impl.sdk.b.b_2
                val ad = second as com.applovin.impl.sdk.ad.e_2
                val action = third as Runnable
                com.applovin.impl.sdk.b.b_2.e(manager, ad, action)
            }
            21 -> {
                val service = first as com.applovin.impl.sdk.network.f_2
                val request = second as com.applovin.impl.sdk.network.h_2
                val listener = third as AppLovinPostbackListener
                com.applovin.impl.sdk.network.f_2.a(service, request, listener)
            }
            22 -> {
                val sdk = first as com.applovin.impl.sdk.n_2
                val bitmap = second as Bitmap
                val imageView = third as ImageView
                com.applovin.impl.sdk.utils.l_2.f(sdk, bitmap, imageView)
            }
            23 -> {
                val url = first as String
                val sdk = second as com.applovin.impl.sdk.n_2
                val imageView = third as ImageView
                com.applovin.impl.sdk.utils.l_2.c(url, sdk, imageView)
            }
            24 -> {
                val listener = first as MaxAdReviewListener
                val reviewId = second as String
                val ad = third as MaxAd
                com.applovin.impl.sdk.utils.m_2.z(listener, reviewId, ad)
            }
            25 -> {
                val callback = first as AdCallback
                val ad = second as Ad
                val location = third as String
                com.chartboost.sdk.impl.d_2.a(callback, ad, location)
            }
            26 -> {
                val adapter = first as com.velvovik.adapters.inmobi.InMobiBiddingUnit
                val adMetaInfo = second as AdMetaInfo?
                val inMobiAdRequestStatus = third as InMobiAdRequestStatus
                // A non-null adMetaInfo is a successful bid. The source name falls back to
                // "InMobi" when bidInfo has no adSourceName. bid is assigned before updateCpm and
                // onRequestSuccess run, so both see it.
                if (adMetaInfo != null) {
                    adapter.adSourceName = adMetaInfo.bidInfo.optString("adSourceName", "InMobi")
                    adapter.bid = com.velvovik.mediation.bidding.Bid(adMetaInfo.bid)
                    adapter.updateCpm()
                    adapter.onRequestSuccess()
                } else {
                    // Without adMetaInfo the request fails with the status message (an empty
                    // string when that is null), a code mapped from the status, and -1.
                    adapter.onRequestFailed(inMobiAdRequestStatus.message ?: "",
                        com.velvovik.adapters.inmobi.InMobiErrors.toErrorCode(inMobiAdRequestStatus), -1)
                }
            }
            27 -> {
                val adapter = first as com.velvovik.adapters.mintegral.MintegralBiddingUnit
                val response = second as BidResponsed?
                val errorText = third as String
                // A null response means no bid. errorText is parsed into a pair whose second
                // element becomes the message and whose first becomes the code.
                if (response == null) {
                    val error = Helpers.parseError(errorText)
                    adapter.onRequestFailed(error.second, error.first, -1)
                } else {
                    val price = response.price
                    val parsedPrice = try {
                        if (NumberPatterns.DOUBLE.matches(price)) price.toDouble() else null
                    } catch (unused: NumberFormatException) {
                        null
                    }
                    if (parsedPrice == null) {
                        // An unparseable price sends a loss notice with the not-highest code, then
                        // fails the request with code 0 and a message that includes the raw price.
                        response.sendLossNotice(adapter.context, BidLossCode.bidPriceNotHighest())
                        adapter.onRequestFailed("Price is empty or not Double: " + response.price, 0, -1)
                    } else {
                        val bidToken = response.bidToken
                        if (bidToken != null) {
                            // The token goes to adapter.bidHandler and the response is kept in response
                            // before updateCpm() and onRequestSuccess() run, so both see the
                            // completed bid.
                            adapter.bidHandler.setBidToken(bidToken)
                            // The bid is built from the response's id, currency, the parsed double
                            // and the token, plus the constant 3.
                            adapter.bid = com.velvovik.mediation.bidding.Bid(response.bidId, response.cur, parsedPrice, bidToken, 3)
                            adapter.response = response
                            adapter.updateCpm()
                            adapter.onRequestSuccess()
                        } else {
                            // A valid price without a bidToken is also rejected with a loss
                            // notice. The failure message carries the parsed price, for example
                            // "AdMarkup is empty with price: 0.5".
                            response.sendLossNotice(adapter.context, BidLossCode.bidPriceNotHighest())
                            adapter.onRequestFailed("AdMarkup is empty with price: " + parsedPrice, 0, -1)
                        }
                    }
                }
            }
            28 -> {
                val ad = first as NativeAd
                val context = second as Context
                val banner = third as com.velvovik.adapters.yandex.YandexBannerAgent
                // The template is built before any check because its height is compared with the
                // banner size.
                val nativeView: com.velvovik.mediation.NativeTemplate = com.velvovik.adapters.yandex.YandexNativeTemplate(ad, context)
                // A native view whose height exceeds the banner size's height is reported as a load failure,
                // and no view is set.
                if (nativeView.height > banner.getSize().height) {
                    banner.onAdFailedToLoad("An ad has been loaded that does not meet the requirements for display", 0, 10000)
                } else {
                    // The view is created at the banner's own size and set on the banner. The
                    // value returned by getView() is discarded.
                    banner.setView(nativeView.createView(banner, banner.getSize()))
                    banner.getView()
                }
            }
            else -> {
                // Reached by every kind not matched above, including 2 and any value above 28, so
                // such kinds are cast as a consent post.
                val consent = first as com.velvovik.internal.consent.ConsentManager
                val platform = second as com.velvovik.internal.consent.ConsentFlow
                val activity = third as Activity
                // platform.show runs only while platform is still consent's flow and activity is
                // still platform's activity. A post that arrives after either has changed does nothing.
                if (consent.flow == platform && activity == platform.activity) {
                    platform.show(activity)
                }
            }
        }
    }
}
