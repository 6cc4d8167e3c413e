package com.fenvolia.taskerm.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.provider.Settings

/**
 * Describes a notification channel; toChannel registers it with the system.
 */
open class NotificationChannelInfo(
    val id: String,
    val name: String,
    val description: String? = null,
    val importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
    val lightColor: Int? = null,
    val sound: Uri? = Settings.System.DEFAULT_NOTIFICATION_URI,
    val vibrationPattern: LongArray? = null,
    val enableVibration: Boolean = false,
    val group: String? = null,
    val bypassDnd: Boolean = false,
    val audioAttributes: AudioAttributes? = Notification.AUDIO_ATTRIBUTES_DEFAULT,
    val lockscreenVisibility: Int? = null
) {
    // Kotlin default-argument bridge for Java callers: bit i of mask set means argument i takes
    // its default.
    constructor(
        id: String, name: String, description: String?, importance: Int, lightColor: Int?, sound: Uri?,
        vibrationPattern: LongArray?, enableVibration: Boolean, group: String?, bypassDnd: Boolean,
        audioAttributes: AudioAttributes?, lockscreenVisibility: Int?, mask: Int, marker: Any?
    ) : this(
        id,
        name,
        if (mask and 4 != 0) null else description,
        if (mask and 8 != 0) NotificationManager.IMPORTANCE_DEFAULT else importance,
        if (mask and 16 != 0) null else lightColor,
        if (mask and 32 != 0) Settings.System.DEFAULT_NOTIFICATION_URI else sound,
        if (mask and 64 != 0) null else vibrationPattern,
        if (mask and 128 != 0) false else enableVibration,
        if (mask and 256 != 0) null else group,
        if (mask and 512 != 0) false else bypassDnd,
        if (mask and 1024 != 0) Notification.AUDIO_ATTRIBUTES_DEFAULT else audioAttributes,
        if (mask and 2048 != 0) null else lockscreenVisibility
    )

    /**
     * Builds the channel and creates or updates it in the system, which keeps the user's own
     * changes to importance, sound and vibration.
     */
    @TargetApi(26)
    fun toChannel(context: Context): NotificationChannel {
        val channel = NotificationChannel(id, name, importance)
        channel.description = description
        lightColor?.let {
            channel.enableLights(true)
            channel.lightColor = it
        }
        channel.setSound(sound, audioAttributes)
        vibrationPattern?.let { channel.vibrationPattern = it }
        channel.enableVibration(enableVibration)
        group?.let { channel.group = it }
        channel.setBypassDnd(bypassDnd)
        lockscreenVisibility?.let { channel.lockscreenVisibility = it }
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        return channel
    }

    /**
     * The channel as the system has it, created from this info first if it doesn't exist yet.
     */
    @TargetApi(26)
    fun getChannel(context: Context): NotificationChannel =
        context.getSystemService(NotificationManager::class.java)?.getNotificationChannel(id) ?: toChannel(context)
}
