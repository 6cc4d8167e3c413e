package com.fenvolia.taskerm.notification

import android.app.Notification
import android.content.Context
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.service.notification.StatusBarNotification
import com.fenvolia.taskerm.util.isMusicNotification
import com.fenvolia.taskerm.util.toStringMap
import com.fenvolia.taskerm.util.tryOrNull

/**
 * A notification from a media app, read through the media session it carries: the track comes
 * from the session's metadata (the notification's texts when there is none) and the session's
 * transport controls drive the player. Title is the track, subtitle the artist, subtext the album
 * and summary the app's package.
 */
class MusicNotification(private val context: Context, private val sbn: StatusBarNotification) : NotificationInfo {
    private val notification: Notification get() = sbn.notification
    private val controller: MediaController? by lazy {
        tryOrNull { notification.extras.getParcelable<MediaSession.Token>(Notification.EXTRA_MEDIA_SESSION)?.let { MediaController(context, it) } }
    }

    val packageName: String get() = sbn.packageName
    val isMusicTrack: Boolean get() = isMusicNotification(sbn) && controller != null
    val isPlaying: Boolean get() = controller?.playbackState?.state == PlaybackState.STATE_PLAYING

    private fun extra(key: String) = notification.extras.getCharSequence(key)?.toString()
    private fun metadata(key: String) = controller?.metadata?.getString(key)

    override fun getTitle(): String? = metadata(MediaMetadata.METADATA_KEY_TITLE) ?: extra(Notification.EXTRA_TITLE)
    override fun getSubtitle(): String? = metadata(MediaMetadata.METADATA_KEY_ARTIST) ?: extra(Notification.EXTRA_TEXT)
    override fun getSubtext(): String? = metadata(MediaMetadata.METADATA_KEY_ALBUM) ?: extra(Notification.EXTRA_SUB_TEXT)
    override fun getSummary(): String = packageName
    override fun getText(): String? = extra(Notification.EXTRA_TEXT)
    override fun getContent(): String? = extra(Notification.EXTRA_BIG_TEXT) ?: text
    override fun getColor(): Int? = notification.color
    override fun getNotificationId(): Long? = sbn.id.toLong()
    override fun getIcon(): Int? = notification.icon
    override fun getTimestamp(): Long? = sbn.postTime
    override fun getActions(): Array<String> = notification.actions?.map { it.title.toString() }?.toTypedArray() ?: arrayOf()
    override fun getChannel(): String? = if (Build.VERSION.SDK_INT >= 26) notification.channelId else null
    override fun getExtras(): Map<String, Any?> = notification.extras.toStringMap()
    override fun getPriority(): Int? = notification.priority
    override fun getTags(): Array<String> = listOfNotNull(sbn.tag).toTypedArray()

    /** The app and the track's details; a new track in the same app gives a new url. */
    override fun getUrl(): String = NotificationInfo.NotificationInfoHelper.buildTitle(this)
    override fun isOngoing(): Boolean = isPlaying

    private fun metadataLong(key: String) = controller?.metadata?.takeIf { it.containsKey(key) }?.getLong(key)

    override fun getTrackNumber(): Long? = metadataLong(MediaMetadata.METADATA_KEY_TRACK_NUMBER)
    override fun getGenre(): String? = metadata(MediaMetadata.METADATA_KEY_GENRE)
    override fun getDuration(): Long? = metadataLong(MediaMetadata.METADATA_KEY_DURATION)?.takeIf { it > 0 }
    override fun getDiscNumber(): Long? = metadataLong(MediaMetadata.METADATA_KEY_DISC_NUMBER)
    override fun getYear(): Long? = metadataLong(MediaMetadata.METADATA_KEY_YEAR)
    override fun getAppName(): String? = tryOrNull { context.packageManager.run { getApplicationLabel(getApplicationInfo(packageName, 0)).toString() } }

    /** The user's rating of the track: stars, a percentage, or 1/0 for heart and thumbs up/down; null when unrated. */
    override fun getRating(): Float? = controller?.metadata?.getRating(MediaMetadata.METADATA_KEY_USER_RATING)?.takeIf { it.isRated }?.let {
        when (it.ratingStyle) {
            Rating.RATING_HEART -> if (it.hasHeart()) 1f else 0f
            Rating.RATING_THUMB_UP_DOWN -> if (it.isThumbUp) 1f else 0f
            Rating.RATING_PERCENTAGE -> it.percentRating
            else -> it.starRating
        }
    }

    override fun getState(): String? = when (controller?.playbackState?.state) {
        null -> null
        PlaybackState.STATE_PLAYING -> "playing"
        PlaybackState.STATE_PAUSED -> "paused"
        PlaybackState.STATE_STOPPED -> "stopped"
        PlaybackState.STATE_BUFFERING -> "buffering"
        PlaybackState.STATE_CONNECTING -> "connecting"
        PlaybackState.STATE_FAST_FORWARDING -> "fast_forwarding"
        PlaybackState.STATE_REWINDING -> "rewinding"
        PlaybackState.STATE_SKIPPING_TO_NEXT -> "skipping_to_next"
        PlaybackState.STATE_SKIPPING_TO_PREVIOUS -> "skipping_to_previous"
        PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM -> "skipping_to_queue_item"
        PlaybackState.STATE_ERROR -> "error"
        else -> "none"
    }

    /** The labels of the player's own buttons (its session's custom actions, e.g. "Like"). */
    override fun getActionLabels(): Array<String> = controller?.playbackState?.customActions?.map { it.name.toString() }?.toTypedArray() ?: arrayOf()

    fun describe(): String = url

    /** Tells the app's subscribers (the Music Track Changed event) about this track. */
    fun announce() = NotificationInfo.NotificationInfoHelper.showNotification(this)

    private val controls: MediaController.TransportControls? get() = controller?.transportControls
    fun next() = controls?.skipToNext()
    fun previous() = controls?.skipToPrevious()
    fun pause() = controls?.pause()
    fun play() = controls?.play()
    fun playPause() = if (isPlaying) pause() else play()
    fun rewind() = controls?.rewind()
    fun fastForward() = controls?.fastForward()
    fun stop() = controls?.stop()
}

/** Builds the NotificationInfo of a status bar notification. */
object NotificationFactory {
    @JvmStatic
    fun create(sbn: StatusBarNotification, context: Context) = MusicNotification(context, sbn)
}
