/*
 * A minimal player model: Timeline lists period uids, and PlayerEngine holds the timeline, current
 * period index, metadata and video format. Each engine creates its own analytics with a fresh
 * period tracker. PlayerListener receives metadata, cue, device and video size updates, and the
 * small holder classes only keep a reference to an engine or its analytics.
 */
package player

import analytics.PeriodQueueTracker
import analytics.PlaybackAnalytics
import com.google.android.exoplayer2.metadata.Metadata
import subtitles.CueList
import video.VideoDimensions

// Period uids in play order; one period a window, so a period's index is its window index.
class Timeline(@JvmField val uids: List<Any>) {
    class Period { @JvmField var uid: Any? = null }
    /**
     * Fills and returns the passed Period, so no new object is made. An index outside uids throws
     * IndexOutOfBoundsException.
     */
    fun getPeriod(index: Int, period: Period): Period { period.uid = uids[index]; return period }
}

class PlayerEngine(@JvmField var timeline: Timeline) {
    @JvmField var currentPeriodIndex = 0
    @JvmField var mediaMetadata = PlayerMetadata()
    @JvmField var currentVideoFormat: MediaFormat? = null
    /**
     * The analytics is built during construction and is handed this engine before the engine is
     * fully initialized.
     */
    @JvmField val analytics = PlaybackAnalytics(this, PeriodQueueTracker())
    fun currentTimeline() = timeline
}

class PeriodQueue(@JvmField val analytics: PlaybackAnalytics)
class PlayerEventRelay(@JvmField val engine: PlayerEngine)
class PlayerEventSource(@JvmField val owner: PlayerEngine)
class SourceList(@JvmField val analytics: PlaybackAnalytics)
class MediaFormat
class PlayerMetadata
class PlayerDeviceInfo

interface PlayerListener {
    fun onMediaMetadataChanged(metadata: PlayerMetadata)
    fun onMetadata(metadata: Metadata)
    fun onDeviceInfoChanged(info: PlayerDeviceInfo)
    fun onCues(cues: CueList)
    fun onVideoSizeChanged(size: VideoDimensions)
}
