/*
 * Presses a media button for the app currently receiving media keys, dispatching key events
 * through AudioManager rather than the shell. MediaKeyExecutor picks the key code from the
 * MEDIA_KEYS table by the button argument. It then sends a down event followed by an up event.
 */
package com.fenvolia.taskerm.action.input

import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import com.fenvolia.taskerm.util.SuccessResult

/** Media Button: presses a media button (play, pause, next, ...) for the app that is playing. */
class MediaKeyAction : ActionBase<MediaKeyInput, ActionEditHelper<MediaKeyInput>, MediaKeyExecutor>(ActionSpec(
    443, R.string.an_media_button, 45, 0, "media_button",
    0, R.string.pl_media_button, "0:7", 0, 1
)) {
    override fun createInput() = MediaKeyInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<MediaKeyInput> = object : ActionEditHelper<MediaKeyInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        MediaKeyExecutor(service, action, taskVars, this)
}

/** Button, in the order of MEDIA_KEYS: play/pause, play, pause, stop, next, previous, forward, rewind. */
class MediaKeyInput(
    @get:TaskerInputField(argNo = 0) var button: Int? = null
)

class MediaKeyExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<MediaKeyInput, *, *>
) : TaskerActionExecutor<MediaKeyInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: MediaKeyInput): SimpleResult {
        // A null button becomes -1. getOrNull turns that, or any index past the last entry, into
        // null, so out-of-range values give an error instead of an exception.
        val keyCode = MEDIA_KEYS.getOrNull(input.button ?: -1)
            ?: return ResultFactory.error("Unknown media button: ${input.button}")
        // getSystemService may return null, and that case is reported as an error rather than
        // dereferenced.
        val audioManager = service.getSystemService(AudioManager::class.java)
            ?: return ResultFactory.error("No audio manager")
        // Down and up share one timestamp so the pair forms a single short press. The up event is
        // needed to complete the press.
        val time = SystemClock.uptimeMillis()
        audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0))
        audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0))
        return SuccessResult()
    }

    companion object {
        /**
         * Order matters, because the button argument indexes this array directly: button 4 is
         * next. Inserting or reordering entries changes what saved actions press.
         */
        private val MEDIA_KEYS = intArrayOf(
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_STOP,
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_MEDIA_REWIND
        )
    }
}
