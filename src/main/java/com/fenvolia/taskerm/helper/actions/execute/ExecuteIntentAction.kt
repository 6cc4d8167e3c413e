/*
 * Turns seven optional text arguments into an Android intent and sends it. intentSpec declares the
 * arguments for Start Activity, Send Broadcast and Start Service; IntentInput holds them in the
 * same order and builds the Intent; IntentExecutor calls the send function its action supplies and
 * turns any exception into the action's error. Start Activity is defined here; the other two
 * differ only in that send function.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** The arguments of an intent, shared by Start Activity, Send Broadcast and Start Service. */
fun intentSpec(code: Int, nameRes: Int, key: String) = ActionSpec(
    code, nameRes, 35, 0, key,
    1, R.string.pl_action, "t:1:?", 0, 0,
    1, R.string.pl_category, "t:1:?", 0, 0,
    1, R.string.pl_mime_type, "t:1:?", 0, 0,
    1, R.string.pl_data, "t:1:?", 0, 0,
    1, R.string.pl_extras, "t:3:?", 0, 0,
    1, R.string.pl_package, "t:1:?", 0, 0,
    1, R.string.pl_class, "t:1:?", 0, 0
)

/** An intent's parts, in argument order. Extras are one key:value a line, sent as text. */
class IntentInput(
    @get:TaskerInputField(argNo = 0) var action: String? = null,
    @get:TaskerInputField(argNo = 1) var category: String? = null,
    @get:TaskerInputField(argNo = 2) var mimeType: String? = null,
    @get:TaskerInputField(argNo = 3) var data: String? = null,
    @get:TaskerInputField(argNo = 4) var extras: String? = null,
    @get:TaskerInputField(argNo = 5) var packageName: String? = null,
    @get:TaskerInputField(argNo = 6) var className: String? = null
) {
    // Each part is optional and a null part leaves the intent as it is, so an input with every
    // field null gives an empty Intent.
    fun toIntent(): Intent {
        val intent = Intent()
        action?.let { intent.setAction(it) }
        category?.let { intent.addCategory(it) }
        // A data string is parsed as a URI without checks; the parsed value decides the branch
        // below.
        val uri = data?.let { Uri.parse(it) }
        when {
            // setData and setType each clear the other, so when both are given setDataAndType is
            // the only way to keep both.
            uri != null && mimeType != null -> intent.setDataAndType(uri, mimeType)
            uri != null -> intent.setData(uri)
            mimeType != null -> intent.setType(mimeType)
        }
        // Example: the lines "count: 3" and "time:10:30" give the string extras count=3 and
        // time=10:30, since only the first colon splits. A line with no colon, or one starting
        // with a colon, is skipped.
        extras?.lines()?.forEach { line ->
            val separator = line.indexOf(':')
            if (separator > 0) intent.putExtra(line.substring(0, separator).trim(), line.substring(separator + 1).trim())
        }
        // Local copies let Kotlin smart-cast the mutable properties to non-null in the branches
        // below.
        val packageName = packageName
        val className = className
        when {
            // Package and class together name the exact component; a package alone only limits
            // which components can match; a class without a package is ignored.
            packageName != null && className != null -> intent.setClassName(packageName, className)
            packageName != null -> intent.setPackage(packageName)
        }
        return intent
    }
}

/** Runs send on the input's intent; a failure to deliver it becomes the action's error. */
class IntentExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<IntentInput, *, *>,
    private val send: (ExecuteService, Intent) -> Unit
) : TaskerActionExecutor<IntentInput>(service, action, taskVars, actionBase) {
    /**
     * Any Exception thrown while building or sending the intent is returned as the error instead
     * of escaping the executor.
     */
    override fun runAction(input: IntentInput): SimpleResult = try {
        send(service, input.toIntent())
        SuccessResult()
    } catch (e: Exception) {
        SimpleResultError(e)
    }
}

/** Start Activity: starts the activity that the intent names or resolves to. */
class ExecuteIntentAction : ActionBase<IntentInput, ActionEditHelper<IntentInput>, IntentExecutor>(
    intentSpec(1110, R.string.an_start_activity, "start_activity")
) {
    override fun createInput() = IntentInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<IntentInput> = object : ActionEditHelper<IntentInput>(edit, this) {}

    /**
     * Start Activity passes the intent to the service's launchActivity.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        IntentExecutor(service, action, taskVars, this) { context, intent -> context.launchActivity(intent, true) }
}
