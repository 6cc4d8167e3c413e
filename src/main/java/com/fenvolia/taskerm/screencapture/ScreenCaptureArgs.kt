package com.fenvolia.taskerm.screencapture

import android.graphics.Point

/** What a screen recording is made with: folder, file name (".mp4" is added), microphone on or off, and optional encoder settings (null = the recorder's default). */
data class ScreenCaptureArgs(
    val directory: String,
    val fileName: String,
    val recordAudio: Boolean,
    val videoEncoder: Int? = null,
    val resolution: Point? = null,
    val bitRate: Int? = null,
    val frameRate: Float? = null,
    val profile: Int? = null,
    val level: Int? = null,
)
