/*
 * Runs player jobs synchronously, both ActionRunnable and ListenerAdapter, and checks what reaches
 * the listeners. The test class registers itself on the engine's analytics as both an analytics
 * listener and a player listener. Every override appends its arguments to heard, so each assertion
 * checks both the values and their order. PeriodQueue jobs update analytics.queueTracker. Relayed
 * events take their time from the engine's current window and the tracker's reading period, while
 * DRM and source dispatchers carry their own window and period.
 */
package player

import analytics.AnalyticsListener
import analytics.EventTime
import android.util.Pair
import app.internal.ListenerAdapter
import com.google.android.exoplayer2.metadata.Metadata
import com.google.common.collect.ImmutableList
import com.velvovik.internal.impl.ActionRunnable
import com.velvovik.internal.services.AdRequestHolder
import decoder.ReuseEvaluation
import drm.DrmEventDispatcher
import org.junit.Assert.*
import org.junit.Test
import source.LoadData
import source.PeriodId
import source.SourceEventDispatcher
import subtitles.CueList
import video.VideoDimensions
import video.VideoEventDispatcher

class PlayerJobsTest : AnalyticsListener, PlayerListener {
    private val a = PeriodId("a")
    private val b = PeriodId("b")
    /**
     * Two periods, with the current index set to 1, which is the window in the expected
     * EventTime(1, b).
     */
    private val engine = PlayerEngine(Timeline(listOf("a", "b"))).apply { currentPeriodIndex = 1 }
    private val analytics = engine.analytics.apply { listeners += this@PlayerJobsTest }
    private val tracker = analytics.queueTracker
    private val heard = mutableListOf<Any?>()
    private val error = Exception()
    private val data = LoadData()
    private fun hear(vararg x: Any?) = heard.addAll(x)

    override fun onAudioInputFormatChanged(t: EventTime, f: MediaFormat, e: ReuseEvaluation) { hear(t, f) }
    /**
     * Records engine.currentVideoFormat instead of f. Hearing format therefore checks that the
     * engine stored the new format before telling its listeners.
     */
    override fun onVideoInputFormatChanged(t: EventTime, f: MediaFormat, e: ReuseEvaluation) { hear(t, engine.currentVideoFormat) }
    override fun onLoadDataChanged(t: EventTime, d: LoadData) { hear(t, d) }
    override fun onDrmError(t: EventTime, e: Exception) { hear(t, e) }
    override fun onMediaMetadataChanged(m: PlayerMetadata) { hear(m) }
    override fun onMetadata(m: Metadata) { hear(m) }
    override fun onDeviceInfoChanged(i: PlayerDeviceInfo) { hear(i) }
    override fun onCues(c: CueList) { hear(c) }
    override fun onVideoSizeChanged(s: VideoDimensions) { hear(s) }

    /**
     * Runs at once on a new PeriodQueue over the shared analytics. reading is the period the
     * tracker should treat as being read.
     */
    private fun queue(reading: PeriodId?, vararg ids: PeriodId) =
        ActionRunnable(PeriodQueue(analytics), ImmutableList.builder<Any>().add(*ids), reading, 1).run()

    private fun state() = tracker.run { listOf(queue, playingPeriod, readingPeriod, currentPeriod, timelines.keys) }

    @Test fun periodQueueUpdate() {
        queue(b, a, b)
        assertEquals(listOf(listOf(a, b), a, b, b, setOf(a, b)), state())
        // An empty list keeps the periods; a set current period stays.
        engine.timeline = Timeline(listOf("a"))
        engine.currentPeriodIndex = 0
        queue(null)
        assertEquals(listOf(listOf<Any>(), a, b, b, setOf(a)), state())
        tracker.currentPeriod = null
        // With the current period cleared, an empty update is expected to fill it from the
        // timeline's current index 0, which gives a.
        queue(null)
        assertEquals(a, tracker.currentPeriod)
        // A non-empty list with no reading period is expected to throw.
        assertThrows(NullPointerException::class.java) { queue(null, a) }
    }

    @Test fun sourceListFeedsAnalytics() {
        val holder = AdRequestHolder(SourceList(analytics))
        // The Pair's 3 and a become EventTime(3, a), so here the window and period come from the
        // job, not from the tracker.
        ActionRunnable(holder, Pair(3, a), data, 2).run()
        ActionRunnable(holder, Pair(4, b), error, 3).run()
        assertEquals(listOf(EventTime(3, a), data, EventTime(4, b), error), heard)
    }

    @Test fun inputFormatChangesAtReadingTime() {
        queue(b, a, b)
        val (format, time) = MediaFormat() to EventTime(1, b)
        ActionRunnable(AdRequestHolder(PlayerEventRelay(engine)), format, ReuseEvaluation(), 4).run()
        assertEquals(listOf(time, format), heard)
        ActionRunnable(VideoEventDispatcher(PlayerEventRelay(engine)), format, ReuseEvaluation(), 8).run()
        assertEquals(listOf(time, format, time, format), heard)
        // Both events also store their time in analytics.eventTimes, under the keys 1009 and 1017.
        assertEquals(listOf(time, time), listOf(analytics.eventTimes[1009], analytics.eventTimes[1017]))
    }

    @Test fun dispatchersUseOwnWindow() {
        // These dispatchers supply their own window and period, such as 5 and a, even before any
        // queue update. The ListenerAdapter below instead takes window 1 and reading period b.
        ActionRunnable(DrmEventDispatcher(5, a), analytics, error, 5).run()
        ActionRunnable(SourceEventDispatcher(6, b), analytics, data, 6).run()
        queue(b, a, b)
        ListenerAdapter(error, 0).accept(analytics)
        assertEquals(listOf(EventTime(5, a), error, EventTime(6, b), data, EventTime(1, b), error), heard)
    }

    @Test fun playerEventsReachListener() {
        val values = listOf(PlayerMetadata(), PlayerEventSource(engine), Metadata(), PlayerDeviceInfo(), CueList(), VideoDimensions())
        values.forEachIndexed { i, value -> ListenerAdapter(value, 23 + i).invoke(this) }
        // The PlayerEventSource itself is never heard. Its job is expected to deliver
        // engine.mediaMetadata in its place.
        assertEquals(listOf(values[0], engine.mediaMetadata) + values.drop(2), heard)
    }
}
