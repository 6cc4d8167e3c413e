package com.fenvolia.taskerm.display

import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeoutException

/**
 * Turns the screen off without locking: the screen timeout is set to its shortest (and, with dim,
 * the brightness to its lowest) until the screen goes off, then both are put back. Touching the
 * screen keeps it on; after 30 seconds that fails with a TimeoutException.
 */
class ScreenOffController(private val context: Context) {
    fun turnOff(dim: Boolean): Completable = Completable.fromAction {
        val resolver = context.contentResolver
        val powerManager = context.getSystemService(PowerManager::class.java)
        val timeout = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000)
        val brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0)
            if (dim) Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0)
            val end = System.currentTimeMillis() + 30000
            while (powerManager?.isInteractive == true) {
                if (System.currentTimeMillis() > end) throw TimeoutException("Screen stayed on")
                Thread.sleep(250)
            }
        } finally {
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout)
            if (dim) Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness)
        }
    }.subscribeOn(Schedulers.io())
}
