package com.fenvolia.taskerm.assistant

import android.annotation.TargetApi
import android.app.assist.AssistContent
import android.app.assist.AssistStructure
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.service.voice.VoiceInteractionSession
import android.service.voice.VoiceInteractionSessionService

import com.fenvolia.taskerm.helper.HelperMonitorService
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SuccessResult

/** The session service that the voice interaction metadata names; Android asks it for a session each time the assistant is shown. */
@TargetApi(Build.VERSION_CODES.M)
class ServiceVoiceInteractionSessionTasker : VoiceInteractionSessionService() {
    override fun onNewSession(args: Bundle?): VoiceInteractionSession = VoiceInteractionSessionTasker(this)
}

/**
 * Shown for a request ServiceVoiceInteractionTasker puts in the "request" argument, or by the user
 * invoking the assistant. A request with an intent starts it as a voice activity and reports the
 * result; the assist-info request is answered with the screen's AssistData; the user's assist fires
 * the Assistant Action event.
 */
@TargetApi(Build.VERSION_CODES.M)
class VoiceInteractionSessionTasker(context: Context) : VoiceInteractionSession(context) {
    private var request: VoiceAssistantRequest? = null

    override fun onShow(args: Bundle?, showFlags: Int) {
        super.onShow(args, showFlags)
        request = args?.apply { classLoader = context.classLoader }?.getParcelable("request")
        val intent = request?.intent ?: return
        val result = try {
            startVoiceActivity(intent)
            SuccessResult()
        } catch (e: Exception) {
            ResultFactory.failure("Couldn't start ${intent.action}: $e")
        }
        EventBusRx.post(ServiceVoiceInteractionTasker.SimpleResultHolder(result))
        finish()
    }

    @Deprecated("Android calls it for the first activity of onHandleAssist(AssistState)")
    override fun onHandleAssist(data: Bundle?, structure: AssistStructure?, content: AssistContent?) {
        val assistData = ServiceVoiceInteractionTasker.AssistData(context, data, structure, content)
        if (request is VoiceAssistantRequestAssistInfo) EventBusRx.post(assistData)
        else HelperMonitorService.postEvent(assistData.toEvent())
        finish()
    }
}
