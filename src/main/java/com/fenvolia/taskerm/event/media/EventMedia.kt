/*
 * Defines Music Track Changed (code 2081), fired when a media notification's track changes. The
 * input carries title, artist, album and summary as arguments 0 to 3, and compareEvent requires
 * all four configured filters to match. The output holds what was read from the notification,
 * exposed to the task as mt_ variables. onTriggered hands an occurred input and output to trigger.
 */
package com.fenvolia.taskerm.event.media

import android.content.Context
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.event.matchesFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/**
 * The input's playState field has no TaskerInputField getter, so the trigger helper never turns it
 * into an event argument and compareEvent never compares it.
 */
enum class MusicPlayState { Playing, NotPlaying }

/** A track from a media notification; configured texts (empty for any) must match. */
class MusicTrackChangedInput(
    @get:TaskerInputField(argNo = 0) var title: String? = null,
    @get:TaskerInputField(argNo = 1) var artist: String? = null,
    @get:TaskerInputField(argNo = 2) var album: String? = null,
    @get:TaskerInputField(argNo = 3) var summary: String? = null,
    var playState: MusicPlayState? = null
)

/** What the media notification tells about the track. */
@TaskerOutputObject
class OutputMusicTrackChanged(
    @get:TaskerOutputVariable("mt_title") val title: String?,
    @get:TaskerOutputVariable("mt_artist") val artist: String?,
    @get:TaskerOutputVariable("mt_album") val album: String?,
    @get:TaskerOutputVariable("mt_track_number") val trackNumber: Any?,
    @get:TaskerOutputVariable("mt_genre") val genre: String?,
    @get:TaskerOutputVariable("mt_duration_seconds") val durationSeconds: Any?,
    @get:TaskerOutputVariable("mt_duration") val duration: String?,
    @get:TaskerOutputVariable("mt_playing") val playing: Boolean,
    @get:TaskerOutputVariable("mt_summary") val summary: String?,
    @get:TaskerOutputVariable("mt_state") val state: String?,
    @get:TaskerOutputVariable("mt_app_name") val appName: String?,
    @get:TaskerOutputVariable("mt_disc_number") val discNumber: Any?,
    @get:TaskerOutputVariable("mt_year") val year: Any?,
    @get:TaskerOutputVariable("mt_rating") val rating: Any?,
    @get:TaskerOutputVariable("mt_actions") val actions: Any?,
    @get:TaskerOutputVariable("mt_action_labels") val actionLabels: Any?,
    @get:TaskerOutputVariable("mt_extras") val extras: String?,
    @get:TaskerOutputVariable("mt_extra_keys") val extraKeys: Array<String>?
)

/**
 * Both names refer to the same class.
 */
typealias EventMusicTrackChanged = EventMedia

/** The track that a media notification shows changed (MusicTrackEvents fires it). */
class EventMedia : MonitorEventBase<MusicTrackChangedInput>(
    EventSpec(
        2081, R.string.en_music_track_changed, 80, null, null, "music_track_changed",
        1, R.string.en_mt_title, "", 1, 0,
        1, R.string.en_mt_artist, "", 1, 0,
        1, R.string.en_mt_album, "", 1, 0,
        1, R.string.en_mt_summary, "", 1, 0
    )
) {
    /**
     * Every filter starts null, which matchesFilter treats as matching any track.
     */
    override fun createInput() = MusicTrackChangedInput()

    /**
     * Each filter must match the whole text, ignoring case. A configured title "*live*" with an
     * empty artist matches "Song (Live)" by any artist. A configured album "best" fails against
     * "Best of", because the pattern has no wildcard and so must equal the whole text.
     */
    override fun compareEvent(context: MonitorService, configured: MusicTrackChangedInput, occurred: MusicTrackChangedInput, occurredEvent: TaskerEvent) =
        matchesFilter(configured.title, occurred.title) && matchesFilter(configured.artist, occurred.artist) &&
            matchesFilter(configured.album, occurred.album) && matchesFilter(configured.summary, occurred.summary)

    /**
     * Passes an occurred track and its output unchanged to trigger; the signature allows a null
     * monitorService.
     */
    fun onTriggered(context: Context, monitorService: MonitorService?, input: MusicTrackChangedInput, output: Any?) =
        trigger(context, monitorService, input, output)
}
