/*
 * Turns media notifications into the music-track-changed event and a status text.
 * subscribeMusicTracks builds one shared subscription. It keeps only NotificationMediaItem events,
 * runs them through bufferDebounceByKey keyed by summary, picks one item per list and passes its
 * info to handleMediaInfo and syncMonitorNotification. handleMediaInfo skips repeats per summary
 * before firing EventMusicTrackChanged. lock guards subscription.
 */
package com.fenvolia.taskerm.event.media

import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.helper.HelperMonitorService
import com.fenvolia.taskerm.notification.NotificationInfo
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.NotificationMediaItem
import com.fenvolia.taskerm.rx.bufferDebounceByKey
import com.fenvolia.taskerm.util.StringUtils
import com.fenvolia.taskerm.util.formatDuration
import com.fenvolia.taskerm.util.toJson
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.ixletro.android.taskerm.DoNotDisturbSettings
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.ValueEvaluator
import java.util.HashMap
import java.util.concurrent.TimeUnit

object MusicTrackEvents {
    /**
     * Non-null while subscribed. Further subscribe calls do nothing until unsubscribe resets it.
     */
    private var subscription: Disposable? = null
    private val lock = Any()
    /**
     * Maps a notification summary to the url that last fired for it while ongoing.
     */
    private val lastTitles = HashMap<String?, String?>()

    fun onMediaNotification(helper: HelperMonitorService, notificationMediaInfo: NotificationInfo) {
        helper.handleMediaInfo(notificationMediaInfo)
    }

    /**
     * An ongoing notification counts as Playing, and any other as NotPlaying.
     */
    fun NotificationInfo.toMusicTrack(): MusicTrackChangedInput = MusicTrackChangedInput(
        title,
        subtitle,
        subtext,
        summary,
        if (isOngoing) MusicPlayState.Playing else MusicPlayState.NotPlaying
    )

    fun subscribeMusicTracks(helper: HelperMonitorService) {
        // This check runs outside the lock. A disallowed service leaves any existing subscription
        // as it is.
        if (!HelperMonitorService.isAllowed(helper.service)) return
        TaskerLog.log("music_track_changed", "Subscribing to updates")
        synchronized(lock) {
            if (subscription == null) {
                subscription = helper.profilesHandlerForObserve
                    .scheduler
                    .let { scheduler ->
                        (EventBusRx
                            .publisher4
                            .filter(NonNullTrackFilter) as Observable<NotificationMediaItem>)
                            .bufferDebounceByKey(
                                500,
                                TimeUnit.MILLISECONDS,
                                TrackTitleMapper::getTrackTitle
                            )
                            .subscribeOn(scheduler)
                            .observeOn(scheduler)
                    }
                    .let {
                        // Runs on the profiles handler's scheduler. An empty list fires nothing.
                        helper.subscribeObservable(it, Consumer<List<NotificationMediaItem>> { musicTracks ->
                            // Prefer the latest track with a subtitle, then one with a title, then the latest one
                            (musicTracks
                                .lastOrNull { StringUtils.isNotNullOrEmpty(it.mediaInfo.subtitle) }
                                ?: musicTracks
                                    .lastOrNull { StringUtils.isNotNullOrEmpty(it.mediaInfo.title) }
                                ?: musicTracks.lastOrNull())
                                ?.let {
                                    TaskerLog.log(
                                        "music_track_changed",
                                        "Music track changed after debounce: ${it.describe()}"
                                    )
                                    // The event fires first, then the status text is synced, both
                                    // from the same chosen item.
                                    onMediaNotification(helper, it.mediaInfo)
                                    helper.syncMonitorNotification(it.mediaInfo)
                                }
                        })
                    }
            }
        }
    }

    fun unsubscribeMusicTracks() {
        TaskerLog.log("music_track_changed", "Unsubscribing from updates")
        synchronized(lock) {
            // Setting this to null lets the next subscribe build a fresh subscription.
            subscription?.dispose()
            subscription = null
        }
    }

    private fun HelperMonitorService.handleMediaInfo(notificationMediaInfo: NotificationInfo) {
        // When the event is not allowed, this returns before lastTitles is touched.
        if (!HelperMonitorService.isAllowedForEvent(service, 2081)) return
        val ongoing = notificationMediaInfo.isOngoing
        val key = notificationMediaInfo.summary
        val title = notificationMediaInfo.url
        // For example, ongoing with summary A and url x fires and stores x, and the same again is
        // skipped. A non-ongoing one for A removes the entry and fires, so the next ongoing x
        // fires again.
        if (ongoing) {
            if (lastTitles[key] == title) {
                TaskerLog.log(
                    "NLI",
                    "Not triggering musicTrackChanged event for $title because it's the same as the last one"
                )
                return
            }
            lastTitles[key] = title
        } else {
            lastTitles.remove(key)
        }

        (EventRegistry
            .allEvents2
            .events
            .find { it is EventMusicTrackChanged } as EventMusicTrackChanged)
            .onTriggered(
                service,
                null,
                notificationMediaInfo.toMusicTrack(),
                notificationMediaInfo.toOutputTrackChanged()
            )
    }

    /**
     * Duration is divided by 1000 (185000 gives 185) and also formatted. A null state becomes
     * "stopped", and null duration or extras give null fields. An extra key android.title becomes
     * android\.title.
     */
    fun NotificationInfo.toOutputTrackChanged() = OutputMusicTrackChanged(
        title,
        subtitle,
        subtext,
        trackNumber,
        genre,
        duration?.let { it / 1000 },
        duration?.let { formatDuration(it) },
        isOngoing,
        summary,
        state ?: "stopped",
        appName,
        discNumber,
        year,
        rating,
        actions,
        actionLabels,
        extras?.let { it.toJson() },
        // Dots in extra keys are escaped
        extras?.keys?.map { it.replace(".", "\\.") }?.toTypedArray()
    )

    /**
     * Keeps a status text in step with the track: the title while ongoing, otherwise cleared.
     */
    fun HelperMonitorService.syncMonitorNotification(notificationMediaInfo: NotificationInfo) {
        if (!ValueEvaluator.isEnabled(60)) {
            return
        }
        val currentTrack = ValueEvaluator.getValue(service, 60)
        val trackTitle =
            if (notificationMediaInfo.isOngoing) notificationMediaInfo.title else ""
        // When the current value already equals the target, nothing is written.
        if (currentTrack == trackTitle) {
            return
        }
        if (!notificationMediaInfo.isOngoing) {
            val doNotDisturbSettings = DoNotDisturbSettings.getDisabledNotification()
            // The text is cleared only if the disabled-notification settings are null or inactive.
            // Otherwise the old text stays.
            if (doNotDisturbSettings == null || !doNotDisturbSettings.isActive) {
                ValueEvaluator.clearStatusText(context, 60)
            }
        } else {
            ValueEvaluator.setStatusText(context, 60, trackTitle)
        }
    }
}
