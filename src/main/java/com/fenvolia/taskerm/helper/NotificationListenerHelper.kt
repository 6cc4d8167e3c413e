/*
 * Connects a notification listener service to the rest of the app. Posted and removed
 * notifications go into one shared subject in the companion, so every helper instance feeds the
 * same stream. Music notifications are wrapped and posted to the event bus, and media key commands
 * are sent to a chosen music track. handleMusicTrack records the last accepted package and
 * schedules an announcement on a logger's scheduler. getActiveMusicTrack later falls back to that
 * package when no track is playing.
 */
package com.fenvolia.taskerm.helper

import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import com.fenvolia.taskerm.notification.MusicNotification
import com.fenvolia.taskerm.notification.NotificationFactory
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.NotificationMediaItem
import com.fenvolia.taskerm.util.Lazies
import com.fenvolia.taskerm.util.isMusicNotification
import com.fenvolia.taskerm.util.StringUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.ixletro.android.taskerm.NotificationListenerService
import net.ixletro.android.taskerm.TaskerLog

class NotificationListenerHelper(service: NotificationListenerService) : ServiceHelper<NotificationListenerService>(service, "NLI") {
    companion object {
        @JvmStatic
        fun getDisposablesSet2(): Observable<NotificationUpdate> {
            return notificationUpdates
        }

        /**
         * notificationUpdates reads this delegate while the companion initializes, so the lazy
         * subject is created as soon as the companion is first used.
         */
        private val notificationUpdateSubject by lazy { PublishSubject.create<NotificationUpdate>() }
        private val notificationUpdates: Observable<NotificationUpdate> = notificationUpdateSubject
    }

    private val musicTrackLog = Lazies.logger("MusicTrack")
    /**
     * Package of the last notification that passed both checks in handleMusicTrack. While it is
     * null, getActiveMusicTrack takes the first track instead.
     */
    private var lastMusicPackage: String? = null

    /**
     * Builds the MusicNotification only when run, from the captured notification, on whatever
     * scheduler runOnScheduler uses.
     */
    private class AnnounceTask(private val service: NotificationListenerService, private val notification: StatusBarNotification) : Runnable {
        override fun run() {
            MusicNotification(service, notification)
                    .also {
                        it.announce()
                        TaskerLog.debug("music_track_changed", "announced ${it.describe()}")
                    }
        }
    }


    fun handleMusicTrack(sbn: StatusBarNotification, extras: Bundle) {
        val packagename = sbn.packageName
        // Without the media session extra, nothing is scheduled and lastMusicPackage keeps its old
        // value.
        if (!extras.containsKey("android.mediaSession")) {
            TaskerLog.debug("music_track_changed", "will not handle music track for $packagename because no media session")
            return
        }

        // Also returns early when HelperMonitorService.getDisabledNotification gives false, so
        // lastMusicPackage changes only when both checks pass.
        if (!HelperMonitorService.getDisabledNotification(service)) {
            TaskerLog.debug("music_track_changed", "will not handle music track for $packagename because no music track dependent stuff is used")
            return
        }

        // Set before scheduling, so getActiveMusicTrack can prefer this package before the
        // announcement has run.
        lastMusicPackage = packagename

        TaskerLog.debug("music_track_changed", "handling music track for $packagename")

        runOnScheduler(musicTrackLog.scheduler, AnnounceTask(service, sbn))
    }

    /**
     * False tells the caller the notification is not music. True means a NotificationMediaItem was
     * posted.
     */
    fun handleNotification(sbn: StatusBarNotification): Boolean {
        if (!isMusicNotification(sbn)) return false

        EventBusRx.post(NotificationMediaItem(NotificationFactory.create(sbn, service)))
        return true
    }

    /**
     * Returns null for a null array or when no music track remains, so callers never receive an
     * empty list.
     */
    fun getMediaNotifications(notifications: Array<StatusBarNotification>?) =
        notifications
            ?.map { NotificationFactory.create(it, service) }
            ?.filter { it.isMusicTrack }
            ?.ifEmpty { null }

    // Prefers a playing track; otherwise the last handled package's track, or the first track if none was handled yet
    fun getActiveMusicTrack(notifications: Array<StatusBarNotification>?): MusicNotification? {
        val tracks = getMediaNotifications(notifications) ?: return null
        // If lastMusicPackage is set but no track has that package, the result is null. For
        // example, with last package a and only a paused track from b, the method returns null
        // rather than b's track.
        return tracks.find { it.isPlaying }
                ?: lastMusicPackage.let { p -> if (p != null) tracks.find { it.packageName == p } else tracks.first() }
    }


    /**
     * args.name selects a package and args.count carries a KeyEvent media key code. Returns true
     * only when a track is found and the code is one of the eight handled keys.
     */
    fun handleMediaCommand(args: StringIntPair): Boolean {
        val activeNotifications = service.activeNotifications
        // Keeps the first music track among the named package's active notifications. It is null
        // when no name is given or nothing matches.
        val targetMusicInfoNotification =
            args.name
                ?.let { p ->
                    activeNotifications?.filter { sn -> sn.packageName == p }?.map {
                        NotificationFactory.create(
                            it,
                            service
                        )
                    }?.find {it.isMusicTrack} }

        // A named package with no music track returns false here. So getActiveMusicTrack is only
        // consulted when no name was given.
        if (!StringUtils.isBlank(args.name) && targetMusicInfoNotification == null)
            return false

        val track = targetMusicInfoNotification ?: getActiveMusicTrack(activeNotifications)
        ?: return false

        // For example, a count of KEYCODE_MEDIA_NEXT calls track.next(). Any other code returns
        // false without touching the track.
        when (args.count) {
            KeyEvent.KEYCODE_MEDIA_NEXT -> track.next()
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> track.previous()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> track.pause()
            KeyEvent.KEYCODE_MEDIA_PLAY -> track.play()
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> track.playPause()
            KeyEvent.KEYCODE_MEDIA_REWIND -> track.rewind()
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> track.fastForward()
            KeyEvent.KEYCODE_MEDIA_STOP -> track.stop()
            else -> return false
        }
        return true
    }

    /**
     * Both callbacks feed the shared subject. The boolean is true for posted and false for
     * removed.
     */
    fun onNotificationPosted(statusBarNotification: StatusBarNotification)  = notificationUpdateSubject.onNext(NotificationUpdate(true, statusBarNotification))
    fun onNotificationRemoved(statusBarNotification: StatusBarNotification)  = notificationUpdateSubject.onNext(NotificationUpdate(false, statusBarNotification))
}
