/*
 * Adapts one target object to many listener, observer and callback interfaces. One class can act
 * as an activity-result callback, LiveData observer, window-insets listener, transformation
 * listener, future resolver, player-event invoker or media buffer callback. target is stored
 * untyped, and each method casts it to the type that method needs. In invoke, attachCompleter and
 * releaseOutputBuffer, kind also picks the branch. An instance is only usable through the
 * interface it was built for: calling any other method casts target to the wrong type and throws
 * ClassCastException.
 */
package app.internal

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo
import androidx.concurrent.futures.CallbackToFutureAdapter
import camera.CameraControlException
import camera.CameraUtils
import camera.TransformInfo
import camera.TransformationListener
import cameracore.CaptureConfigBuilder
import cameracore.TerminableSurface
import com.google.common.util.concurrent.ListenableFuture
import com.velvovik.internal.integration.IntegrationPageActivity
import com.ghostdetector.ghostfinder.ghostprank.ghostradar.haleem.Activities.MainActivity
import com.google.android.exoplayer2.metadata.Metadata
import compat.ContentBuilderCompat
import compat.ViewContent
import drm.DrmEventListener
import events.ListenerEvent
import events.ValueConsumer
import functions.Mapper
import inputcontent.InputContentHolder
import java.util.Objects
import options.CaptureOptionsBuilder
import player.PlayerDeviceInfo
import player.PlayerEventSource
import player.PlayerListener
import player.PlayerMetadata
import processing.OutputConfig
import processing.OutputSurface
import processing.ProcessedSurface
import processing.SettableSurface
import subtitles.CueList
import support.Support
import video.VideoDimensions
import workarounds.RepeatingRequestWaiter
import java.util.Collections

class ListenerAdapter(val target: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>, androidx.lifecycle.Observer, Mapper, TransformationListener, com.applovin.exoplayer2.e.a_2.d_2, com.applovin.exoplayer2.c.i_2.a_2, com.applovin.exoplayer2.m.m_2.b_2.a_2, com.applovin.impl.privacy.a.c_2.a_2, View.OnApplyWindowInsetsListener, androidx.activity.result.ActivityResultCallback, ListenerEvent, ValueConsumer {
    override fun onActivityResult(result: Any?) {
        // The result itself is ignored. Whatever the permission outcome, "requested" is written
        // under "cameraPermissionPreferences" in the private "Preferences" file of the application
        // context.
        val context: Context = target as MainActivity
        val editor: SharedPreferences.Editor =
            context.applicationContext.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
        editor.putString("cameraPermissionPreferences", "requested")
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the call returns without waiting for storage.
        editor.apply()
    }

    /**
     * Delivers the stored exception to the DRM listener passed in; every listener receives the
     * same exception object.
     */
    override fun accept(listener: Any?) {
        val error = target as Exception
        val drmListener = listener as DrmEventListener
        drmListener.onDrmError(error)
    }

    override fun apply(input: Any?): Any? {
        Objects.requireNonNull(target)
        throw NullPointerException()
    }

    /**
     * For each output, the rotation is the info's rotation minus the output's own rotation, and it
     * is negated when that output mirrors.
     */
    override fun onTransformationUpdate(info: TransformInfo) {
        val surfaces = target as Map<*, *>
        for (next in surfaces.entries) {
            var rotation = info.rotationDegrees - ((next.key as OutputConfig).rotation)
            if ((next.key as OutputConfig).mirroring) rotation = -rotation
            val value = next.value as ProcessedSurface
            // normalize into [0, 360)
            val normalized = ((rotation % 360) + 360) % 360
            value.setRotation(normalized)
        }
    }

    /**
     * Returns true only when performReceiveContent returns null, meaning the view took all of the
     * content. A failed permission request returns false.
     */
    fun onCommitContent(holder: InputContentHolder, flags: Int, bundle: Bundle?): Boolean {
        val view = target as View
        var extras: Bundle? = bundle
        if (Build.VERSION.SDK_INT >= 25) {
            // With the read-URI grant flag set, permission is requested before anything else. If
            // that throws, the method logs and returns false without delivering content.
            if ((flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    holder.impl.requestPermission()
                } catch (exception: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception)
                    return false
                }
                val info = holder.impl.getInputContentInfo() as InputContentInfo
                // The bundle is copied, or created when absent, so adding the content info never
                // changes the caller's bundle.
                extras = if (extras == null) Bundle() else Bundle(extras)
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
            }
        }
        // On API 31 and above the platform ContentInfo builder is used. Older levels use the
        // compat builder with the same clip, source, link and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            val clip = ClipData(holder.impl.getDescription(),
                ClipData.Item(holder.impl.getContentUri()))
            val builder = ContentInfo.Builder(clip, ContentInfo.SOURCE_INPUT_METHOD)
            builder.setLinkUri(holder.impl.getLinkUri())
            builder.setExtras(extras)
            return ViewContent.performReceiveContent(view, builder.build()) == null
        } else {
            val clip = ClipData(holder.impl.getDescription(),
                ClipData.Item(holder.impl.getContentUri()))
            val builder = ContentBuilderCompat(clip, ContentInfo.SOURCE_INPUT_METHOD)
            builder.setLinkUri(holder.impl.getLinkUri())
            builder.setExtras(extras)
            return ViewContent.performReceiveContent(view, builder.build()) == null
        }
    }

    override fun onChanged(value: Any?) {
        // Every observed value, including null, goes straight to the relay.
        val relay = target as ValueRelay
        relay.relay(value)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val activity = target as IntegrationPageActivity
        // 135: system bars together with the display cutout
        val bars = insets.getInsets(135)
        val displayMetrics = view.context.resources.displayMetrics
        // On API 30 and above the size comes from the current window bounds; below that it comes
        // from the default display's metrics.
        val size = if (Build.VERSION.SDK_INT >= 30) {
            val bounds: Rect = activity.windowManager.currentWindowMetrics.bounds
            Size(bounds.width(), bounds.height())
        } else {
            val displayMetrics2 = DisplayMetrics()
            activity.windowManager.getDefaultDisplay().getMetrics(displayMetrics2)
            Size(displayMetrics2.widthPixels, displayMetrics2.heightPixels)
        }
        val left = bars.left
        val right = bars.right
        // The width left after the side insets is converted to dp. For example, 1080 px with no
        // insets at density 2.75 gives about 392.7, so about 393 dp.
        val density = CameraUtils.round((size.width - left - right) / displayMetrics.density)
        val layoutParams = view.layoutParams
        // A match-parent view is narrowed to 500 dp once 600 dp or more is available, for example
        // 1000 px at density 2.0. A fixed-width view returns to match parent below 600 dp. Other
        // cases leave the width alone, so repeated inset passes settle.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (density >= 600) {
                layoutParams.width = (500 * displayMetrics.density + 0.5f).toInt()
                view.layoutParams = layoutParams
            }
        } else if (density < 600) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
        }
        // All four inset sides become padding. The insets are then returned as consumed, so
        // children receive none.
        view.setPadding(left, bars.top, right, bars.bottom)
        return WindowInsets.CONSUMED
    }

    override fun invoke(listener: Any?) {
        val value = target
        when (kind) {
            // Kinds 23 and 25 to 27 pass the stored value itself. Kind 24 reads mediaMetadata from
            // the source's owner when the listener is invoked, so each listener sees the value
            // current at that moment.
            23 -> {
                val metadata = value as PlayerMetadata
                (listener as PlayerListener).onMediaMetadataChanged(metadata)
            }
            24 -> {
                val source = value as PlayerEventSource
                (listener as PlayerListener).onMediaMetadataChanged(source.owner.mediaMetadata)
            }
            25 -> {
                val metadata = value as Metadata
                (listener as PlayerListener).onMetadata(metadata)
            }
            26 -> {
                val deviceInfo = value as PlayerDeviceInfo
                (listener as PlayerListener).onDeviceInfoChanged(deviceInfo)
            }
            27 -> {
                val cues = value as CueList
                (listener as PlayerListener).onCues(cues)
            }
            else -> {
                // Every other kind is treated as a video-size change.
                val videoSize = value as VideoDimensions
                (listener as PlayerListener).onVideoSizeChanged(videoSize)
            }
        }
    }

    override fun onDefaultDisplayChanged(display: Display) {
        com.applovin.exoplayer2.m.m_2.a((target as com.applovin.exoplayer2.m.m_2), display)
    }

    override fun onFlowCompleted(flowResult: com.applovin.impl.privacy.a.a_2) {
        com.applovin.impl.privacy.a.c_2.d((target as com.applovin.impl.privacy.a.c_2), flowResult)
    }

    /**
     * Each branch either stores completer or hands it to work that will finish it. The returned
     * string only labels the future and does not complete it.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            0 -> {
                val controller = target as CameraController
                // The completer is passed into a task that runs on the controller's executor, not
                // on the calling thread.
                val task = androidx.appcompat.app.s0_2(2, controller, completer)
                controller.executor.execute(task)
                return "updateSessionConfigAsync"
            }
            2 -> {
                val task = target as AePreCaptureTask
                val metering = task.cameraControl.meteringControl
                // An inactive metering control fails the future immediately. Otherwise one
                // precapture-start request on the repeating surface is submitted, with a capture
                // callback that carries the completer.
                if (!metering.active) {
                    completer.setException(CameraControlException("Camera is not active.", 0))
                } else {
                    val configBuilder = CaptureConfigBuilder()
                    configBuilder.templateType = metering.template
                    configBuilder.useRepeatingSurface = true
                    val options = CaptureOptionsBuilder(0)
                    options.setCaptureRequestOption(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                        CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
                    configBuilder.addImplementationOptions(options.build())
                    configBuilder.addCameraCaptureCallback(CompleterCaptureCallback(completer, 1))
                    metering.control.submitCaptureRequests(Collections.singletonList(configBuilder.build()))
                }
                // The triggered flag is set on both paths, including when the camera was inactive
                // and the future has already failed.
                task.captureState.aePrecaptureTriggered = true
                return "AePreCapture"
            }
            3 -> {
                (target as ThreeAWaiter).completer = completer
                return "waitFor3AResult"
            }
            4 -> {
                (target as TorchTask).cameraControl.torchControl.enableTorch(completer, true)
                return "TorchOn"
            }
            6 -> {
                val waiter = target as RepeatingRequestWaiter
                waiter.startCompleter = completer
                return "WaitForRepeatingRequestStart[" + waiter + "]"
            }
            8 -> {
                val surface = target as TerminableSurface
                // The completer is stored under the surface's own lock.
                synchronized(surface.lock) {
                    surface.terminationCompleter = completer
                }
                return "DeferrableSurface-termination(" + surface + ")"
            }
            9 -> {
                val future = target as ListenableFuture<*>
                // The label embeds the future's string form, so it differs from one future to the
                // next.
                Support.propagate(false, future, completer, CameraUtils.directExecutor())
                return "nonCancellationPropagating[" + future + "]"
            }
            10 -> {
                val surface = target as SettableSurface
                surface.completer = completer
                return "SettableFuture hashCode: " + surface.hashCode()
            }
            else -> {
                (target as OutputSurface).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
        }
    }

    override fun releaseOutputBuffer(buffer: com.applovin.exoplayer2.c.i_2) {
        when (kind) {
            // Kind 17 passes target and buffer to a static function. Any other kind calls
            // releaseOutputBuffer on target. Both branches cast buffer to the same subtype.
            17 -> com.applovin.exoplayer2.i.c_2.a((target as com.applovin.exoplayer2.i.c_2), (buffer as com.applovin.exoplayer2.i.k_2))
            else -> (target as com.applovin.exoplayer2.i.d_2).releaseOutputBuffer(buffer as com.applovin.exoplayer2.i.k_2)
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // The conversion is delegated entirely to target, and timeUs is passed through unchanged.
        return (target as com.applovin.exoplayer2.e.p_2).an(timeUs)
    }
}
