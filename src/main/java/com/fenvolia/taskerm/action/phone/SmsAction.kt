package com.fenvolia.taskerm.action.phone

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.telephony.SmsManager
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

/** Send SMS: sends a text message to a number, split into parts when it is long. */
class SmsAction : ActionBase<SmsInput, ActionEditHelper<SmsInput>, SmsExecutor>(ActionSpec(
    1619, R.string.an_send_sms, 90, 0, "send_sms",
    1, R.string.pl_phone_number, "t:1", 1, 1,
    1, R.string.pl_sms_message, "t:3", 1, 1
)) {
    override fun createInput() = SmsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SmsInput> = object : ActionEditHelper<SmsInput>(edit, this) {}

    override fun getRequiredPermissions(context: Context, input: SmsInput): Array<String>? =
        arrayOf(Manifest.permission.SEND_SMS)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SmsExecutor(service, action, taskVars, this)
}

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
    override fun runAction(input: SmsInput): SimpleResult {
        val number = input.number ?: return ResultFactory.error("No number")
        val message = input.message ?: return ResultFactory.error("No message")
        val smsManager = service.getSystemService(SmsManager::class.java) ?: return ResultFactory.error("No SMS manager")
        smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(message), null, null)
        return SuccessResult()
    }
}
