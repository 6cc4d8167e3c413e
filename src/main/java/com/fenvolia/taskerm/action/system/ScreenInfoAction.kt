/*
 * Gets screen information by asking the voice assistant service for assist data and waiting for
 * that data on the event bus. runAction subscribes to the bus first, then sends the request, and
 * blocks for the data only once the request has succeeded. The result wraps the data in
 * OutputGetScreenInfoAssistant.
 */
package com.fenvolia.taskerm.action.system

import android.annotation.SuppressLint
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.assistant.ServiceVoiceInteractionTasker
import com.fenvolia.taskerm.assistant.VoiceAssistantRequestAssistInfo
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

class ScreenInfoAction(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ReflectUtils, *, *>
): TaskerActionExecutor<ReflectUtils>(
    service,
    action,
    taskVars,
    actionBase
) {
    @SuppressLint("CheckResult")
    override fun runAction(input: ReflectUtils): SimpleResult {
        // Listen for the assist data before requesting it
        @Suppress("UNCHECKED_CAST")
        val onReceivedData = (EventBusRx.publisher
            .filter(ScreenInfoResponseFilter) as Observable<ServiceVoiceInteractionTasker.AssistData>)
            .firstOrError().cache()
            .timeout(5000, TimeUnit.MILLISECONDS)
        // This early subscription starts the cached stream, so data that arrives during the
        // request is kept for blockingGet.
        val disposable = onReceivedData.subscribe({}, {})
        addDisposable(disposable)

        val result = ServiceVoiceInteractionTasker.requestWithAssistant(service, R.string.an_get_screen_info, VoiceAssistantRequestAssistInfo())
        // A failed request is returned as it is, without waiting for data.
        if (!result.success) return result
        // Returns at once if the data has already come; otherwise it throws after 5000 ms.
        val assistData = onReceivedData.blockingGet()
        return ResultFactory.toSuccessResult(OutputGetScreenInfoAssistant(service, assistData))
    }
}

/**
 * Lets only AssistData through, which matches the cast in runAction.
 */
private object ScreenInfoResponseFilter : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return it is ServiceVoiceInteractionTasker.AssistData
    }

}
