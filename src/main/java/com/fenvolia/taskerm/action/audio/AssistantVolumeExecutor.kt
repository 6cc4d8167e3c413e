/*
 * Runs the Assistant Volume action: it takes the requested level, clamps it to the assistant
 * stream's range and sets it through AudioManager, adding the UI and sound flags when asked. A
 * missing level or audio service returns an error result before anything changes.
 */
package com.fenvolia.taskerm.action.audio

import android.media.AudioManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

/** Sets the volume of the assistant audio stream. */
class AssistantVolumeExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<AssistantVolumeInput, *, *>
) : TaskerActionExecutor<AssistantVolumeInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: AssistantVolumeInput): SimpleResult {
        val level = input.level ?: return ResultFactory.error("No volume level set")
        val audioManager = service.getSystemService(AudioManager::class.java)
            ?: return ResultFactory.error("Couldn't get audio service")
        // Null counts as off; for example display true and sound null give FLAG_SHOW_UI alone.
        var flags = 0
        if (input.display == true) flags = flags or AudioManager.FLAG_SHOW_UI
        if (input.sound == true) flags = flags or AudioManager.FLAG_PLAY_SOUND
        // With a maximum of 15, a level of 20 becomes 15 and -3 becomes 0.
        audioManager.setStreamVolume(STREAM_ASSISTANT, level.coerceIn(0, audioManager.getStreamMaxVolume(STREAM_ASSISTANT)), flags)
        return SuccessResult()
    }

    private companion object {
        /** AudioManager's assistant stream; the constant isn't in the public SDK. */
        const val STREAM_ASSISTANT = 11
    }
}
