/*
 * Wraps hidden MediaSessionManager hooks so the app can receive long-press volume keys and media
 * keys, and converts repeated volume presses into counted events. The hidden listener types are
 * looked up by name and installed through reflective proxies with a Handler. Clearing passes null
 * through the same setters that registration uses. Raw volume key-down events feed a
 * PublishSubject that is rebuilt for each press sequence. Its sampled output reaches the caller as
 * a VolumeKeyPress carrying a running count. The companion builds and matches the
 * "continuous(...)" count text that those counts are compared against.
 */
package com.fenvolia.taskerm.media

import android.content.Context
import android.media.AudioManager
import android.media.session.MediaSessionManager
import android.os.Handler
import android.view.KeyEvent
import com.android.dx.stock.ProxyBuilder
import com.fenvolia.taskerm.rx.sampleFirstPublish
import com.fenvolia.taskerm.util.Actions
import com.fenvolia.taskerm.util.ActionsWithResult
import com.fenvolia.taskerm.util.FunctionInvocationHandler
import com.fenvolia.taskerm.util.createListenerProxy
import com.fenvolia.taskerm.util.describeThrowable
import com.fenvolia.taskerm.util.getActions
import com.fenvolia.taskerm.util.getActionsWithResult
import com.fenvolia.taskerm.util.hasContent
import com.fenvolia.taskerm.util.toast
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.TaskerLog

class VolumeKeyHandler(val context: Context) {
    companion object ContinuousCountMatcher {
        /**
         * Builds the text that isContinuousCountMatch parses: ("3", "2") gives "continuous(3,2)",
         * and an empty stopText gives "continuous(3)".
         */
        fun buildContinuousText(startText: String, stopText: String): String {
            var continuousText = "continuous($startText"
            if (stopText.hasContent()) {
                continuousText += ",$stopText"
            }
            continuousText += ")"
            return continuousText
        }

        // Matches either an exact count or "continuous(start[,length])", where the count must be
        // at least start and below start + length.
        @JvmStatic
        fun isContinuousCountMatch(countText: String, toMatch: String): Boolean {
            // Example: "continuous(3,2)" has startInclusive 3 and endExclusive 3 + 2 = 5, so
            // counts "3" and "4" match and "5" does not. "continuous(3)" has no upper bound. A
            // count or bound that is not an integer gives false instead of throwing.
            if (!toMatch.contains("continuous")) return countText == toMatch
            val continuousText = toMatch.substringAfter("continuous(")
            val hasMin = toMatch.contains(",")
            val start = if (hasMin) {
                continuousText.substringAfter(",").substringBefore(")")
            } else null
            val startInclusive = if (hasMin) {
                continuousText.substringBefore(",")
            } else {
                continuousText.substringBefore(")")
            }
            return try {
                val count = countText.toInt()
                val startInt = startInclusive.toInt()
                val endExclusive = start?.let { it.toInt() + startInt } ?: Int.MAX_VALUE
                count >= startInt && count < endExclusive
            } catch (e: NumberFormatException) {
                false
            }
        }
    }

    /**
     * Every service and reflective handle below is lazy, so nothing is looked up until the first
     * call that needs it. A missing hidden class or method only fails at that point.
     */
    private val mediaSessionManager: MediaSessionManager by lazy {
        context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
    }
    private val audioManager: AudioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    private val volumeLongPressListenerClass by lazy {
        // Found by its binary name because it is not part of the public SDK; Class.forName throws
        // if the running platform lacks it.
        Class.forName("android.media.session.MediaSessionManager\$OnVolumeKeyLongPressListener")
    }
    private val mediaKeyListenerClass by lazy {
        Class.forName("android.media.session.MediaSessionManager\$OnMediaKeyListener")
    }
    private val mediaSessionManagerCallbackClass by lazy {
        Class.forName("android.media.session.MediaSessionManager\$Callback")
    }
    private val setOnVolumeKeyLongPressListener: Actions<MediaSessionManager> by lazy {
        mediaSessionActions("setOnVolumeKeyLongPressListener", "volumlongpress")
    }
    private val setOnMediaKeyListener: Actions<MediaSessionManager> by lazy {
        mediaSessionActions("setOnMediaKeyListener", "mediakey")
    }
    private val dispatchVolumeKeyEvent: Actions<MediaSessionManager> by lazy {
        mediaSessionActions("dispatchVolumeKeyEvent", "volukeyevent")
    }
    /**
     * The reflective result is cast to Number before toInt, so any numeric boxed type is accepted.
     */
    private val uiSoundsStreamType: Int by lazy {
        (audioActions("getUiSoundsStreamType", "uistream").call() as Number).toInt()
    }

    fun registerVolumeLongPress(
        handleDown: Boolean,
        handleUp: Boolean,
        handler: Handler,
        callback: (VolumeKeyPress) -> Unit
    ) {
        // The handler is passed to the platform together with the proxy, which decides the thread
        // on which key events arrive.
        setVolumeLongPressListener(createVolumeListener(handleDown, handleUp, callback), handler)
    }

    fun clearVolumeLongPress() {
        // Clearing goes through apply with a null listener, so a failure here is neither logged
        // nor toasted.
        setVolumeLongPressListener(null, null)
    }

    private fun setVolumeLongPressListener(listener: Any?, handler: Handler?) =
        apply(listener, handler, setOnVolumeKeyLongPressListener, "long volume", "SET_VOLUME_KEY_LONG_PRESS_LISTENER")

    fun registerMediaKeyListener(consume: Boolean, handler: Handler, callback: (KeyEvent) -> Unit) {
        // consume is returned as the listener's result for every key, so one registration either
        // claims all media keys or none.
        val listener = mediaKeyListenerClass.createListenerProxy(context, object : OnMediaKeyListener {
            override fun onMediaKey(event: KeyEvent): Boolean {
                callback.invoke(event)
                return consume
            }
        })
        setMediaKeyListener(listener, handler)
    }


    fun clearMediaKeyListener() {
        setMediaKeyListener(null, null)
    }

    /**
     * Returns false rather than propagating anything thrown while resolving or calling the hidden
     * setter.
     */
    private fun setMediaKeyListener(listener: Any?, handler: Handler?) = try {
        apply(listener, handler, setOnMediaKeyListener, "media key", "SET_MEDIA_KEY_LISTENER")
    } catch (t: Throwable) {
        false
    }

    private fun apply(
        listener: Any?,
        handler: Handler?,
        actions: Actions<MediaSessionManager>,
        description: String,
        permission: String
    ) = try {
        // Returns true only if the reflective call completes; any Throwable turns into false.
        actions.call(listener, handler)
        true
    } catch (t: Throwable) {
        // Only a failed registration reports the missing permission, because the message makes no
        // sense for a clear.
        if (listener != null) {
            val message =
                "Can't handle $description presses. Need android.permission.$permission permission via ADB"
            TaskerLog.logWithThrowable("MediaSession", message, t)
            message.toast(context)
        }
        false
    }

    private fun createLongPressSubject(callback: (VolumeKeyPress) -> Unit) =
        PublishSubject.create<VolumeKey>().also { subject ->
            var count = 0
            subject.sampleFirstPublish(1, TimeUnit.SECONDS).subscribe {
                // After a key-up sets volumeKeySubject to null, late samples from the old subject
                // are dropped.
                if (volumeKeySubject == null) return@subscribe
                TaskerLog.log("MediaSession", "Reporting volume long press - $it:${count}")
                callback(VolumeKeyPress(it, count++))
            }
        }

    /**
     * Non-null only while a volume key is held; a DOWN creates it and any other action clears it.
     */
    private var volumeKeySubject: PublishSubject<VolumeKey>? = null

    private var volumeListenerProxy: Any? = null
    private fun createVolumeListener(
        handleDown: Boolean,
        handleUp: Boolean,
        callback: (VolumeKeyPress) -> Unit
    ): Any? {

        // Each call on the proxy lands here, and the handler requires exactly one KeyEvent
        // argument. Anything else throws ClassCastException.
        val listener = FunctionInvocationHandler { _, _, args ->
            if (args.size != 1) throw ClassCastException("args is not size 1")
            val keyEvent = args[0] as? KeyEvent ?: throw ClassCastException("args[0] is not ${KeyEvent::class.java.name}")
            val dispatchToDefault = {
                try {
                    // Any key other than VOLUME_UP lowers the volume here. Passing a key on to the
                    // system means adjusting the suggested stream volume with UI and sound.
                    val direction = if (keyEvent.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        AudioManager.ADJUST_RAISE
                    } else {
                        AudioManager.ADJUST_LOWER
                    }
                    audioManager.adjustSuggestedStreamVolume(
                        direction,
                        AudioManager.USE_DEFAULT_STREAM_TYPE,
                        AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                    )
                } catch (ex: Exception) {
                    TaskerLog.log("MediaSession", "Error dispatching volume event to system: ${ex.describeThrowable()}")
                }
            }
            TaskerLog.log(
                "MediaSession",
                "Long Volume: ${keyEvent.keyCode} - ${keyEvent.action} - ${keyEvent.repeatCount}"
            )
            // A release ends the sequence: the next DOWN builds a fresh subject and so a fresh
            // count.
            if (keyEvent.action != KeyEvent.ACTION_DOWN) {
                volumeKeySubject = null
                return@FunctionInvocationHandler null
            }

            if (volumeKeySubject == null) {
                volumeKeySubject = createLongPressSubject(callback)
            }
            // Any key code other than VOLUME_DOWN is treated as Up.
            val volume = when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> VolumeKey.Down
                else -> VolumeKey.Up
            }
            when {
                // A direction the caller did not ask to handle still changes the volume through
                // dispatchToDefault. It never reaches the subject.
                volume == VolumeKey.Up && !handleUp -> {
                    dispatchToDefault()
                    null
                }
                volume == VolumeKey.Down && !handleDown -> {
                    dispatchToDefault()
                    null
                }
                else -> volumeKeySubject?.onNext(volume)
            }
        }
        // The listener type is hidden: proxy it directly if it is an interface, otherwise generate a subclass.
        return if (volumeLongPressListenerClass.isInterface) {
            Proxy.newProxyInstance(
                volumeLongPressListenerClass.classLoader,
                arrayOf(volumeLongPressListenerClass), listener
            )
        } else {
            ProxyBuilder.forClass(volumeLongPressListenerClass)
                .dexCache(context.cacheDir)
                .handler(listener).build()
        }.also {
            // The field keeps a reference to the last proxy created.
            volumeListenerProxy = it
        }

    }

    /**
     * Thin wrappers that forward a method name and an extra string to getActions and
     * getActionsWithResult on the system service.
     */
    private fun mediaSessionActions(method: String, variable: String): Actions<MediaSessionManager> =
        mediaSessionManager.getActions(
            method,
            variable
        )

    private fun audioActions(method: String, variable: String): ActionsWithResult<AudioManager> =
        audioManager.getActionsWithResult(
            method,
            variable
        )
}
