/*
 * Defines the Play Audio action: AudioAction describes it through an ActionSpec and creates its
 * input, a generic edit helper and an AudioExecutor. The executor turns the file argument into a
 * URI, creates a prepared MediaPlayer and starts it. It returns success at once, without waiting
 * for playback to end.
 */
package com.fenvolia.taskerm.action.audio

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import java.io.File
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Play Audio: plays an audio file or URI once with a MediaPlayer, which is released when playback ends. */
class AudioAction : ActionBase<AudioInput, ActionEditHelper<AudioInput>, AudioExecutor>(ActionSpec(
    1252, R.string.an_play_audio, 20, 0, "play_audio",
    1, R.string.pl_file, "f", 1, 1
)) {
    /**
     * A fresh input has file null until the argument is filled in.
     */
    override fun createInput() = AudioInput()

    /**
     * An anonymous subclass with no overrides, so editing uses ActionEditHelper's behaviour as it
     * is.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<AudioInput> = object : ActionEditHelper<AudioInput>(edit, this) {}

    /**
     * A new executor is made for each run, given this action as its base.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        AudioExecutor(service, action, taskVars, this)
}

/**
 * argNo 0 ties file to the action's single argument.
 */
class AudioInput(
    @get:TaskerInputField(argNo = 0) var file: String? = null
)

class AudioExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<AudioInput, *, *>
) : TaskerActionExecutor<AudioInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: AudioInput): SimpleResult {
        val file = input.file ?: return ResultFactory.error("No audio file set")
        // A plain path is played as a file; anything with a scheme (content:, http:) as a URI.
        val uri = if (file.contains("://") || file.startsWith("content:")) Uri.parse(file) else Uri.fromFile(File(file))
        // MediaPlayer.create prepares the source before returning and returns null when it can't,
        // which becomes the error result.
        val player = MediaPlayer.create(service, uri) ?: return ResultFactory.error("Couldn't play $file")
        // Nothing else holds the player, so it plays once and is released when playback completes.
        player.setOnCompletionListener { it.release() }
        player.start()
        return SuccessResult()
    }
}
