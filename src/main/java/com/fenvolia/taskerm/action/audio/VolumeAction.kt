/*
 * Defines the Volume action. VolumeStream maps argument values onto AudioManager stream constants
 * by ordinal, VolumeInput carries the four arguments, and VolumeExecutor applies them. At run time
 * the executor picks the stream, requires a level and fetches AudioManager from the service. It
 * then calls setStreamVolume with the level clamped to the stream's range and with flags built
 * from the display and sound switches. Editing uses an anonymous ActionEditHelper that overrides
 * nothing.
 */
package com.fenvolia.taskerm.action.audio

import android.media.AudioManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Which audio stream a volume is set for, in argument order. */
enum class VolumeStream(val stream: Int) {
    /**
     * The declaration order is the mapping: value 0 picks Media and value 5 picks System, so
     * reordering the entries changes which stream stored actions set.
     */
    Media(AudioManager.STREAM_MUSIC),
    Ringer(AudioManager.STREAM_RING),
    Notification(AudioManager.STREAM_NOTIFICATION),
    Alarm(AudioManager.STREAM_ALARM),
    Call(AudioManager.STREAM_VOICE_CALL),
    System(AudioManager.STREAM_SYSTEM)
}

/** Volume: sets the volume of one audio stream, optionally showing the volume UI and playing a sound. */
class VolumeAction : ActionBase<VolumeInput, ActionEditHelper<VolumeInput>, VolumeExecutor>(ActionSpec(
    445, R.string.an_volume, 20, 0, "volume",
    0, R.string.pl_stream, "0:5", 0, 1,
    0, R.string.pl_level, "0:100", 1, 1,
    3, R.string.pl_display, "", 0, 0,
    3, R.string.pl_sound, "", 0, 0
)) {
    override fun createInput() = VolumeInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VolumeInput> = object : ActionEditHelper<VolumeInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VolumeExecutor(service, action, taskVars, this)
}

/**
 * A null field marks an argument that was not given. The executor defaults stream to 0 but fails
 * without a level.
 */
class VolumeInput(
    @get:TaskerInputField(argNo = 0) var stream: Int? = null,
    @get:TaskerInputField(argNo = 1) var level: Int? = null,
    @get:TaskerInputField(argNo = 2) var display: Boolean? = null,
    @get:TaskerInputField(argNo = 3) var sound: Boolean? = null
)

class VolumeExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VolumeInput, *, *>
) : TaskerActionExecutor<VolumeInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VolumeInput): SimpleResult {
        // A missing stream counts as 0, which is Media. A value outside 0 to 5, such as 6 or -1,
        // makes getOrNull return null, and the action ends with an error.
        val stream = VolumeStream.values().getOrNull(input.stream ?: 0)?.stream
            ?: return ResultFactory.error("Unknown stream ${input.stream}")
        // The level is a raw stream step and is not rescaled. The clamp below turns 150 into 15 on
        // a stream whose maximum is 15, and turns -3 into 0.
        val level = input.level ?: return ResultFactory.error("No volume level set")
        // getSystemService can return null, which ends the action with an error.
        val audioManager = service.getSystemService(AudioManager::class.java)
            ?: return ResultFactory.error("Couldn't get audio service")
        // Only true adds a flag; false and null both leave it out, so flags stays 0 when neither
        // switch is on.
        var flags = 0
        if (input.display == true) flags = flags or AudioManager.FLAG_SHOW_UI
        if (input.sound == true) flags = flags or AudioManager.FLAG_PLAY_SOUND
        // Levels above the stream's maximum are set to the maximum.
        audioManager.setStreamVolume(stream, level.coerceIn(0, audioManager.getStreamMaxVolume(stream)), flags)
        return SuccessResult()
    }
}
