/*
 * Robolectric tests that drive camera, preview and surface helpers through DispatchRunnable,
 * ListenerAdapter and TypedHolder, where an integer kind picks the behaviour, and then check the
 * side effects. attach gives a resolver a completer and returns both the label the resolver
 * answers and the resulting future. value reads a future with a zero timeout, so an unfinished
 * future fails the test instead of blocking. error turns a failed future into its cause and a
 * successful one into null. The shared executor comes from CameraUtils.directExecutor, and the
 * tests expect work handed to it to be finished by the next line.
 */
package app.internal

import android.hardware.camera2.*
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.util.Size
import android.view.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.wrapper.TypedHolder
import camera.*
import cameracore.*
import com.google.common.util.concurrent.SettableFuture
import config.*
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import pipeline.ProcessorNode
import preview.*
import processing.*

@RunWith(RobolectricTestRunner::class)
class CameraJobsTest {
    // Used wherever a test needs work done before its next assertion.
    private val direct = CameraUtils.directExecutor()

    // CallbackToFutureAdapter.getFuture calls its callback before returning, so label is already
    // filled when the pair is built.
    private fun attach(r: CallbackToFutureAdapter.Resolver<Any?>): Pair<Any?, Future<Any?>> {
        var label: Any? = null
        return CallbackToFutureAdapter.getFuture<Any?> { label = r.attachCompleter(it); label }.let { label to it }
    }
    // A zero timeout makes an unfinished future throw TimeoutException instead of waiting.
    private fun value(f: Future<*>) = f.get(0, TimeUnit.SECONDS)
    // Only ExecutionException is caught. A TimeoutException or CancellationException still escapes
    // and fails the test.
    private fun error(f: Future<*>) = try { value(f); null } catch (e: ExecutionException) { e.cause }

    @Test fun stateCallbackSessionAndLiveData() {
        val controller = CameraController(direct)
        val callback = object : StateCallback {}
        // Kind 0 on a controller is expected to register the callback in stateCallbacks together
        // with the executor it was given.
        DispatchRunnable(controller, direct, callback, 0).run()
        assertTrue(callback in controller.stateCallbacks.callbacks)
        assertSame(direct, controller.stateCallbacks.executors[callback])

        var prepared: Surface? = null
        val platform = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) = Unit
            override fun onConfigureFailed(s: CameraCaptureSession) = Unit
            override fun onSurfacePrepared(s: CameraCaptureSession, surface: Surface) { prepared = surface }
        }
        val surface = Surface()
        // Kind 1 forwards the prepared surface to the wrapped platform callback. The session comes
        // from Shadow.newInstanceOf, which builds it without a normal constructor.
        DispatchRunnable(capture.CaptureSessionHolder(platform), Shadow.newInstanceOf(CameraCaptureSessionImpl::class.java), surface, 1).run()
        assertSame(surface, prepared)

        val live = androidx.lifecycle.MediatorLiveData()
        val (old, new) = CameraStateValue() to CameraStateValue()
        // Kind 3 with a null old value only adds the first source.
        DispatchRunnable(StateSource(live, null), null, old, 3).run()
        // The second run removes old and adds new, so only new remains among the mediator's
        // sources.
        DispatchRunnable(StateSource(live, null), old, new, 3).run()
        assertEquals(setOf(new), live.sources)
    }

    @Test fun surfaceProcessor() {
        val posted = ArrayList<Runnable>()
        // Its executor only queues work in posted, so nothing runs until the test drains it.
        val released = SurfaceProcessor { posted.add(it) }
        val ran = ArrayList<String>()
        released.executeSafely({ ran += "task" }, { ran += "fallback" })
        // The flag is set after queueing but before running, so the queued work sees a released
        // processor and runs the fallback instead of the task.
        released.released.set(true)
        posted.single().run()
        // When the executor rejects, the fallback runs at once, which gives the order fallback,
        // rejected.
        SurfaceProcessor { throw RejectedExecutionException() }.executeSafely({ ran += "task" }, { ran += "rejected" })
        assertEquals(listOf("fallback", "rejected"), ran)

        val active = SurfaceProcessor(direct)
        val target = RenderTarget()
        // Kind 5 on an active processor adds the render target and settles the completer with
        // null.
        assertNull(value(attach { DispatchRunnable(active, target, it, 5).run() }.second))
        assertEquals(listOf(target), active.renderer.targets)
        // The same request on the released processor fails its future with IllegalStateException.
        assertTrue(error(attach { DispatchRunnable(released, target, it, 5).run() }.second) is IllegalStateException)

        val config = OutputConfig(0, false)
        // Kind 7 through a ProcessorNode registers one OutputSurface that carries the map entry's
        // config.
        DispatchRunnable(ProcessorNode(active), ProcessedSurface(), mapOf(config to ProcessedSurface()).entries.first(), 7).run()
        assertSame(config, (active.outputs.single() as OutputSurface).config)
        val handle = OutputSurface(ProcessedSurface(), config)
        assertFalse(handle.closeFuture.isDone)
        // On success, kind 0 over the released processor's node closes the handed surface, so its
        // closeFuture completes.
        TypedHolder(ProcessorNode(released), 0).onSuccess(handle)
        assertTrue(handle.closeFuture.isDone)
        // On failure, the active node logs once under the SurfaceProcessorNode tag.
        TypedHolder(ProcessorNode(active), 0).onFailure(RuntimeException())
        assertEquals(1, ShadowLog.getLogsForTag("SurfaceProcessorNode").size)
    }

    @Test fun previewRequests() {
        var fixed: Size? = null
        // The proxy records the setFixedSize arguments and answers null to every other
        // SurfaceHolder call.
        val holder = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, a ->
            if (m.name == "setFixedSize") fixed = Size(a[0] as Int, a[1] as Int); null
        } as SurfaceHolder
        val preview = SurfaceViewPreview(object : SurfaceView(RuntimeEnvironment.getApplication()) {
            override fun getHolder() = holder
        })
        var told = 0
        // Each request asks for 1920x1080, runs kind 8 on the preview, and counts each call to the
        // completion listener in told.
        fun request(): Pair<SurfaceRequestInfo, Future<Any?>> {
            var r: SurfaceRequestInfo? = null
            val f = attach { r = SurfaceRequestInfo(Size(1920, 1080), it); r }.second
            DispatchRunnable(preview, r, CompletionListener { told++ }, 8).run()
            return r!! to f
        }
        // With skipNextRequest set, the next request is declined and its future settles without
        // the listener being told.
        preview.surfaceCallback.skipNextRequest = true
        val (skipped, done) = request()
        // The second request is kept, and the holder is given a fixed size equal to the requested
        // resolution.
        val kept = request().first
        assertTrue(skipped.declined && done.isDone && !kept.declined && told == 0)
        assertEquals(Size(1920, 1080), fixed)
        // Reports the surface as already being 1920x1080. Clearing fixed afterwards shows whether
        // setFixedSize is called again.
        preview.surfaceCallback.surfaceChanged(holder, 0, 1920, 1080)
        fixed = null
        // A request that matches the current size becomes the callback's current request without
        // another setFixedSize call, and by then told has reached 2.
        val matching = request().first
        assertTrue(preview.surfaceCallback.surfaceRequest === matching && told == 2 && fixed == null)
    }

    @Test fun transformationRotatesRelativeAndMirrored() {
        val output = ProcessedSurface()
        // 300 equals 360 minus (90 - 30): the transform relative to the config's 30 degrees,
        // mirrored, as the test name states.
        ListenerAdapter(mapOf(OutputConfig(30, true) to output), 0).onTransformationUpdate(TransformInfo(90))
        assertEquals(300, output.rotationDegrees)
    }

    @Test fun completerKinds() {
        val posted = ArrayList<Runnable>()
        // Kind 0 on a controller posts its work through the queuing executor, so the future stays
        // pending until posted runs.
        val (label0, f0) = attach(ListenerAdapter(CameraController { posted.add(it) }, 0))
        assertFalse(f0.isDone)
        posted.single().run()
        assertNull(value(f0))

        val submitted = ArrayList<CaptureConfig>()
        // The subclass records every submitted capture config before passing the list on.
        val control = object : CameraControl() {
            override fun submitCaptureRequests(requests: List<CaptureConfig>) = super.submitCaptureRequests(requests.also { submitted += it })
        }
        // Only the active control is expected to submit. The idle check below uses a fresh,
        // inactive control.
        control.active = true
        val state = CaptureState()
        // Kind 2 submits one request with AE precapture trigger 1 and settles with null.
        val (label2, f2) = attach(ListenerAdapter(AePreCaptureTask(control, state), 2))
        assertNull(value(f2))
        assertEquals(1, submitted.single().options[CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER])
        val idle = CaptureState()
        // On an inactive control the future fails with CameraControlException of reason 0.
        assertEquals(0, (error(attach(ListenerAdapter(AePreCaptureTask(CameraControl(), idle), 2)).second) as CameraControlException).reason)
        // Both states are marked as triggered, whether or not the submit succeeded.
        assertTrue(state.aePrecaptureTriggered && idle.aePrecaptureTriggered)

        val waiter = ThreeAWaiter()
        val repeating = workarounds.RepeatingRequestWaiter()
        val terminable = TerminableSurface()
        val settable = SettableSurface()
        // Each resolver kind answers a fixed debug label, and some labels embed the resolver's
        // toString or hashCode.
        assertEquals(listOf("updateSessionConfigAsync", "AePreCapture", "waitFor3AResult", "WaitForRepeatingRequestStart[$repeating]",
            "DeferrableSurface-termination($terminable)", "SettableFuture hashCode: ${settable.hashCode()}", "TorchOn"),
            listOf(label0, label2) + listOf(ListenerAdapter(waiter, 3), ListenerAdapter(repeating, 6), ListenerAdapter(terminable, 8),
                ListenerAdapter(settable, 10), ListenerAdapter(TorchTask(control), 4)).map { attach(it).first })
        // Attaching the torch task turns the torch on.
        assertTrue(control.torchControl.torchOn)
        // All four waiters store their completers instead of settling them, so none of the fields
        // is null.
        assertEquals(4, listOfNotNull(waiter.completer, repeating.startCompleter, terminable.terminationCompleter, settable.completer).size)

        val input = SettableFuture.create<Any?>()
        // Cancelling the future from this attach leaves the shared input open.
        attach(ListenerAdapter(input, 9)).second.cancel(true)
        val passed = attach(ListenerAdapter(input, 9)).second
        // The value reaches the second future, showing that kind 9 does not pass cancellation back
        // to the input.
        input.set("v")
        assertEquals("v", value(passed))
    }

    @Test fun holderReadsOptions() {
        val (a, b) = ConfigOption("a") to ConfigOption("b")
        // Option a is REQUIRED with value 1, and option b is OPTIONAL with value 2.
        val holder = TypedHolder(OptionsBundle(mapOf(a to (OptionPriority.REQUIRED to 1), b to (OptionPriority.OPTIONAL to 2))), 10)
        // The expected list holds, in order: a's value, the default 9 for the missing option c, b
        // read at its own priority, a's priority set, b's priority, all options, and a's presence.
        assertEquals(listOf(1, 9, 2, setOf(OptionPriority.REQUIRED), OptionPriority.OPTIONAL, setOf(a, b), true),
            listOf(holder.retrieveOption(a), holder.retrieveOptionOrDefault(ConfigOption("c"), 9),
                holder.retrieveOptionWithPriority(b, OptionPriority.OPTIONAL), holder.getPriorities(a),
                holder.getOptionPriority(b), holder.listOptions(), holder.containsOption(a)))
        val seen = ArrayList<ConfigOption>()
        // The callback returns false after the first option, which stops the search, so only a is
        // seen.
        holder.findOptions { seen += it; false }
        assertEquals(listOf(a), seen)
        // Kind 3 over the same config rejects reading a with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { TypedHolder(holder.getConfig(), 3).retrieveOption(a) }
        // Asking for a at a priority it was not stored under throws as well.
        assertThrows(IllegalArgumentException::class.java) { holder.retrieveOptionWithPriority(a, OptionPriority.OPTIONAL) }
    }

    @Test fun holderQuirksAndChain() {
        val quirk = object : devicequirks.SessionQuirk {}
        // The one-argument holder over a QuirkSet picks the SessionQuirk instance and skips the
        // plain object. It gives null when nothing matches.
        assertSame(quirk, TypedHolder(quirks.QuirkSet(listOf(Any(), quirk))).value)
        assertNull(TypedHolder(quirks.QuirkSet(listOf(Any()))).value)
        val chain = futures.ChainedFuture()
        // The completer's label embeds the chain's toString.
        assertEquals("FutureChain[$chain]", attach(TypedHolder(chain, 0)).first)
        // A second attach to the same chain fails its future with IllegalStateException.
        assertTrue(error(attach(TypedHolder(chain, 0)).second) is IllegalStateException)
    }

    @Test fun relayAndNullChecks() {
        val got = ArrayList<Any?>()
        // Kind 0 relays the changed value to the ValueRelay's lambda.
        ListenerAdapter(ValueRelay { got += it }, 0).onChanged("v")
        assertEquals(listOf("v"), got)
        // Each null argument in these runs is expected to throw NullPointerException.
        assertThrows(NullPointerException::class.java) { ListenerAdapter(Any(), 0).apply(null) }
        assertThrows(NullPointerException::class.java) {
            com.velvovik.internal.impl.ActionRunnable(com.velvovik.internal.services.AdRequestHolder(Any()), null, null, 7).run()
        }
        assertThrows(NullPointerException::class.java) { TypedHolder(Any(), 5).onFailure(RuntimeException()) }
        // For StateSource, the NullPointerException lands in the completer's future instead of
        // being thrown from run.
        assertTrue(error(attach { DispatchRunnable(StateSource(androidx.lifecycle.MediatorLiveData(), Any()), it, null, 6).run() }.second)
            is NullPointerException)
    }
}
