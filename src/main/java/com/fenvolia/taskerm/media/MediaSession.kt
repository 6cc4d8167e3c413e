package com.fenvolia.taskerm.media

import android.content.Context
import android.os.Handler
import android.view.KeyEvent

/**
 * Catching the volume keys (long presses, counted) and the media buttons for the monitor, through
 * VolumeKeyHandler. Intercepting keeps the key from the system.
 */
class MediaSession(context: Context) {
    private val volumeKeyHandler = VolumeKeyHandler(context)

    fun startVolumeCatch(counting: Boolean, intercepting: Boolean, handler: Handler, callback: (VolumeKeyPress) -> Unit) {
        // A key that isn't handled goes on to the system, so it is only counted when handled.
        val handle = counting || intercepting
        volumeKeyHandler.registerVolumeLongPress(handle, handle, handler, callback)
    }

    fun stopVolumeCatch() = volumeKeyHandler.clearVolumeLongPress()

    fun startButtonCatch(intercepting: Boolean, handler: Handler, callback: (KeyEvent) -> Unit) =
        volumeKeyHandler.registerMediaKeyListener(intercepting, handler, callback)

    fun stopButtonCatch() = volumeKeyHandler.clearMediaKeyListener()
}
