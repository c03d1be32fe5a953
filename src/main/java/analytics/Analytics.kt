/*
 * Playback analytics: source and DRM events become an EventTime, which is a window index plus a
 * period id, and dispatch fans them out to every registered AnalyticsListener while recording the
 * latest time for each numeric event id. PeriodQueueTracker holds the queued, playing, reading and
 * current periods. After updateTimelines, it also maps each of those periods that is still present
 * to that timeline. readingEventTime reads this map to find the reading period's window, and DRM
 * errors without their own window use that reading period. The map changes only in
 * updateTimelines, so lookups reflect its last run.
 */
package analytics

import com.google.common.collect.ImmutableList
import decoder.ReuseEvaluation
import drm.DrmEventListener
import events.ListenerEvent
import player.MediaFormat
import player.PlayerEngine
import player.Timeline
import source.LoadData
import source.PeriodId
import source.SourceEventListener

/**
 * The window is -1 when it could not be resolved (see readingEventTime), and the period may be
 * null.
 */
data class EventTime(val window: Int, val period: PeriodId?)

interface AnalyticsListener {
    fun onAudioInputFormatChanged(time: EventTime, format: MediaFormat, evaluation: ReuseEvaluation)
    fun onVideoInputFormatChanged(time: EventTime, format: MediaFormat, evaluation: ReuseEvaluation)
    fun onLoadDataChanged(time: EventTime, data: LoadData)
    fun onDrmError(time: EventTime, error: Exception)
}

class PlaybackAnalytics(@JvmField val player: PlayerEngine, @JvmField val queueTracker: PeriodQueueTracker) :
    SourceEventListener, DrmEventListener {
    /**
     * Every dispatched event reaches each listener here, and each one must be an AnalyticsListener
     * because the events cast it.
     */
    @JvmField val listeners = mutableListOf<AnalyticsListener>()
    // The latest event time of each event id.
    @JvmField val eventTimes = HashMap<Int, EventTime>()

    /**
     * The time is stored under the id before any listener runs, replacing the previous time for
     * that id. Listeners are called in the order they were added, and one that throws stops the
     * rest.
     */
    fun dispatch(eventTime: EventTime, id: Int, event: ListenerEvent) {
        eventTimes[id] = eventTime
        for (listener in listeners) event.invoke(listener)
    }

    // The reading period's window is its index in the timeline last kept for it, else -1.
    fun readingEventTime(): EventTime {
        val period = queueTracker.readingPeriod
        // Example: if the timeline kept for a reading period with uid b has uids [a, b, c], the
        // window is 1. With no reading period, no kept timeline, or uid b absent (indexOf gives
        // -1), the window is -1.
        return EventTime(period?.let { queueTracker.timelines[it]?.uids?.indexOf(it.uid) } ?: -1, period)
    }

    override fun onLoadDataChanged(windowIndex: Int, periodId: PeriodId?, data: LoadData) {
        val time = EventTime(windowIndex, periodId)
        // The load event is recorded under id 1004. The listener is cast because ListenerEvent
        // receives Any?.
        dispatch(time, 1004) { (it as AnalyticsListener).onLoadDataChanged(time, data) }
    }

    /**
     * Session errors carry their own window and period, unlike onDrmError, which falls back to the
     * reading period. Both are recorded under id 1024.
     */
    override fun onSessionError(windowIndex: Int, periodId: PeriodId?, error: Exception) =
        drmError(EventTime(windowIndex, periodId), error)

    override fun onDrmError(error: Exception) = drmError(readingEventTime(), error)

    private fun drmError(time: EventTime, error: Exception) =
        dispatch(time, 1024) { (it as AnalyticsListener).onDrmError(time, error) }
}

// Kind 0 is an audio, kind 1 a video input format change.
class FormatEventAction(
    private val eventTime: EventTime, private val format: MediaFormat,
    private val evaluation: ReuseEvaluation, private val kind: Int,
) : ListenerEvent {
    override fun invoke(listener: Any?) {
        val target = listener as AnalyticsListener
        // Any kind other than 0 goes to the video callback.
        if (kind == 0) target.onAudioInputFormatChanged(eventTime, format, evaluation)
        else target.onVideoInputFormatChanged(eventTime, format, evaluation)
    }
}

class PeriodQueueTracker {
    /**
     * The queue is typed ImmutableList<*>, so its elements are treated as PeriodId only through
     * casts and is-checks.
     */
    @JvmField var queue: ImmutableList<*> = ImmutableList.of<PeriodId>()
    @JvmField var playingPeriod: PeriodId? = null
    @JvmField var readingPeriod: PeriodId? = null
    @JvmField var currentPeriod: PeriodId? = null
    /**
     * A scratch Period that callers pass to findCurrentPeriod, where getPeriod overwrites its uid.
     */
    @JvmField val period = Timeline.Period()
    /**
     * Rebuilt from scratch by updateTimelines. A period whose uid is not in the latest timeline
     * has no entry.
     */
    @JvmField val timelines = HashMap<PeriodId, Timeline>()

    fun updateTimelines(timeline: Timeline) {
        timelines.clear()
        // The three single periods are appended to the queue, so nulls and duplicates pass through
        // this loop. Nulls fail the is-check, and a duplicate just puts the same timeline again.
        for (id in queue + listOf(playingPeriod, readingPeriod, currentPeriod))
            // Example: with timeline uids [a, b] and queued periods of uid a and c, only the
            // period with uid a is mapped.
            if (id is PeriodId && id.uid in timeline.uids) timelines[id] = timeline
    }

    companion object {
        @JvmStatic
        fun findCurrentPeriod(player: PlayerEngine, queue: ImmutableList<*>, playing: PeriodId?, period: Timeline.Period): PeriodId? {
            val timeline = player.currentTimeline()
            // An index outside the timeline, including any index on an empty timeline, returns
            // null before uids[index] could throw.
            if (player.currentPeriodIndex !in timeline.uids.indices) return null
            // This writes the uid into the caller's period object.
            val uid = timeline.getPeriod(player.currentPeriodIndex, period).uid
            // Queue elements are cast to PeriodId as they are checked, so the queue must hold only
            // PeriodId values.
            queue.firstOrNull { (it as PeriodId).uid == uid }?.let { return it as PeriodId }
            // Example: if the queue is empty and the playing uid equals the current uid, the
            // playing period is returned. If the queue is non-empty with no match, the result is
            // null even when the playing period matches.
            return if (queue.isEmpty() && playing?.uid == uid) playing else null
        }
    }
}
