/*
 * Runs speech recognition, turns the recognised alternatives into plain strings and broadcasts
 * them to ReceiverStaticAlwaysOn, then reports success or failure. GetVoiceExecutor builds the
 * recognition arguments from GetVoiceInput and waits on the recogniser. It sends the broadcast
 * even after an error, so the receiver sees both outcomes.
 */
package com.fenvolia.taskerm.action.input

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.w.SpeechRecognizerWrapper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.ReceiverStaticAlwaysOn
import net.ixletro.android.taskerm.TaskerAction

/**
 * Get Voice: recognises what the user says (SpeechRecognizerWrapper) and hands the texts on as the
 * RECCY broadcast, whose receiver sets the built-in %VOICE (cleared when nothing was recognised).
 */
class GetVoiceAction : ActionBase<GetVoiceInput, ActionEditHelper<GetVoiceInput>, GetVoiceExecutor>(ActionSpec(
    1720, R.string.an_get_voice, 45, 0, "get_voice",
    1, R.string.pl_prompt, "t:1:?", 1, 0,
    1, R.string.pl_language, "t:1:?", 1, 0,
    0, R.string.pl_max_results, "1:10", 1, 0,
    3, R.string.pl_prefer_offline, "", 0, 0
)) {
    override fun createInput() = GetVoiceInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<GetVoiceInput> = object : ActionEditHelper<GetVoiceInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GetVoiceExecutor(service, action, taskVars, this)
}

class GetVoiceInput(
    @get:TaskerInputField(argNo = 0) var prompt: String? = null,
    @get:TaskerInputField(argNo = 1) var language: String? = null,
    @get:TaskerInputField(argNo = 2) var maxResults: Int? = null,
    @get:TaskerInputField(argNo = 3) var preferOffline: Boolean? = null
)

class GetVoiceExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GetVoiceInput, *, *>
) : TaskerActionExecutor<GetVoiceInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GetVoiceInput): SimpleResult {
        // Prompt, max result count and language are passed as given, possibly null. The language
        // model is always free form, and preferOffline counts only when it is exactly true.
        val args = SpeechRecognizerWrapper.ExtendedRecognitionArgs(
            service, input.prompt, input.maxResults, SpeechRecognizerWrapper.LanguageModel.FreeForm, input.language, input.preferOffline == true
        )
        var error: String? = null
        // blockingGet holds the executor thread until recognition ends. Any throwable is caught,
        // its message is kept for the result, and the list is left empty.
        val recognised = try {
            SpeechRecognizerWrapper(service, null).recognize(args).blockingGet().map { it.text }
        } catch (e: Throwable) {
            error = e.message
            emptyList<String>()
        }
        val results = Intent("net.ixletro.android.tasker.RECCY").setClass(service, ReceiverStaticAlwaysOn::class.java)
        // The results extra is added only when something was recognised, so an empty outcome sends
        // the broadcast with no results extra.
        if (recognised.isNotEmpty()) results.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, ArrayList(recognised))
        service.sendBroadcast(results)
        // An empty list fails with the caught message, or with a fixed text when there was no
        // exception or the exception had no message.
        return if (recognised.isEmpty()) ResultFactory.error(error ?: "No speech recognised") else SuccessResult()
    }
}
