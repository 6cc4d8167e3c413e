/*
 * Sends a text message through SmsManager and holds the task until the sent broadcasts report how
 * it went. SmsAction declares the number and message arguments and the SEND_SMS permission.
 * SmsExecutor splits the message into parts and registers a receiver for the sent broadcast. It
 * then sends every part and blocks on the helper's waitForSmsResult until the receiver posts an
 * SmsResult through EventBusRx. The receiver is registered before the send and is unregistered in
 * a finally block, whether the send and the wait return or throw.
 */
package com.fenvolia.taskerm.action.phone

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.telephony.SmsManager
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.HelperExecuteService
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import com.fenvolia.taskerm.util.SuccessResult

/** Send SMS: sends a text message to a number, split into parts when it is long. */
class SmsAction : ActionBase<SmsInput, ActionEditHelper<SmsInput>, SmsExecutor>(ActionSpec(
    1619, R.string.an_send_sms, 90, 0, "send_sms",
    1, R.string.pl_phone_number, "t:1", 1, 1,
    1, R.string.pl_sms_message, "t:3", 1, 1
)) {
    override fun createInput() = SmsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SmsInput> = object : ActionEditHelper<SmsInput>(edit, this) {}

    /**
     * SEND_SMS is asked for whatever the input holds, since every run sends a message.
     */
    override fun getRequiredPermissions(context: Context, input: SmsInput): Array<String>? =
        arrayOf(Manifest.permission.SEND_SMS)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SmsExecutor(service, action, taskVars, this)
}

/**
 * Argument 0 is the number and argument 1 the message; either left null makes runAction fail
 * before anything is sent.
 */
class SmsInput(
    @get:TaskerInputField(argNo = 0) var number: String? = null,
    @get:TaskerInputField(argNo = 1) var message: String? = null
)

class SmsExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SmsInput, *, *>
) : TaskerActionExecutor<SmsInput>(service, action, taskVars, actionBase) {
    /**
     * Returns an error at once when the number, the message or SmsManager is missing; otherwise
     * the outcome is the SmsResult that the helper hands back.
     */
    override fun runAction(input: SmsInput): SimpleResult {
        val number = input.number ?: return ResultFactory.error("No number")
        val message = input.message ?: return ResultFactory.error("No message")
        val smsManager = service.getSystemService(SmsManager::class.java) ?: return ResultFactory.error("No SMS manager")
        // divideMessage returns the parts to send; unsent starts at their count, so with 3 parts
        // it starts at 3.
        val parts = smsManager.divideMessage(message)
        var unsent = parts.size
        // One SmsResult per message: the first part that fails, or success once every part is sent.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A failing code posts at once without counting; an OK decrements first. With 3
                // parts, the first two OKs leave unsent at 1 and post nothing, and the third OK
                // brings it to 0 and posts RESULT_OK.
                if (resultCode != Activity.RESULT_OK || --unsent == 0) EventBusRx.post(HelperExecuteService.SmsResult(resultCode))
            }
        }
        // Registered before sending so that no sent broadcast arrives unheard.
        ContextUtils.registerReceiver(service, receiver, IntentFilter(SMS_SENT), false)
        try {
            // The intent is limited to this package, and one PendingIntent serves every part
            // because the receiver counts broadcasts instead of telling parts apart.
            val sent = PendingIntent.getBroadcast(service, 0, Intent(SMS_SENT).setPackage(service.packageName), PendingIntent.FLAG_IMMUTABLE)
            // One sent intent per part makes each part fire its own broadcast; no delivery intents
            // are passed.
            smsManager.sendMultipartTextMessage(number, null, parts, ArrayList(parts.map { sent }), null)
            // Blocks here until the receiver has posted a result.
            val result = service.helper.waitForSmsResult()
            return if (result.isSuccess) SuccessResult() else ResultFactory.error(result.describeResult(service))
        } finally {
            service.unregisterReceiver(receiver)
        }
    }

    companion object {
        /**
         * The same action string builds both the filter and the broadcast intent, so they must
         * stay equal.
         */
        private const val SMS_SENT = "net.ixletro.android.taskerm.SMS_SENT"
    }
}
