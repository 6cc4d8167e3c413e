/*
 * Declares an action through a fixed ActionSpec and supplies what ActionBase asks for: an edit
 * helper, a Logger input, an executor built from the service, action and task variables, the
 * permissions it needs and its output types. The input's action value decides which output type is
 * registered.
 */
package com.fenvolia.taskerm.action.system

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerOutputBase
import com.fenvolia.taskerm.inputoutput.VariableOutputList
import com.fenvolia.taskerm.util.PermissionRequester
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

class AccessibilityServicesAction :
    ActionBase<Logger, ActionEditHelper<Logger>, TaskerActionExecutor<Logger>>(
        ActionSpec(
            431,
            R.string.an_accessibility_services,
            104,
            4,
            "accessibility_services",
            5,
            R.string.pl_output_variables,
            "",
            1,
            0,
            0,
            R.string.pl_action,
            "",
            0,
            1,
            1,
            R.string.bl_services,
            "t:5",
            0,
            1,
            1,
            R.string.bl_services,
            "t:5:?",
            0,
            1
        )
    ) {
    override fun createEdit(actionEdit: ActionEdit): ActionEditHelper<Logger> {
        return AccessibilityActionEdit(actionEdit, this)
    }

    /**
     * Both this and createDefaultInput return a new Logger on each call.
     */
    override fun createInput() = createDefaultInput()

    override fun createDefaultInput(): Logger {
        return Logger()
    }

    override fun createExecuteHelper(
        service: ExecuteService,
        action: TaskerAction,
        taskVars: Bundle
    ): TaskerActionExecutor<Logger> {
        return AccessibilityServicesExecutor(service, action, taskVars, this)
    }

    /**
     * Only argument index 1 has an array resource, and every other index yields null; res and
     * action are not read.
     */
    fun getArrayResource(res: Resources, index: Int, action: TaskerAction?): Int? {
        return when (index) {
            1 -> R.array.accessibility_services_action
            else -> null
        }
    }

    /**
     * The permissions come from PermissionRequester whatever the context or input.
     */
    override fun getRequiredPermissions(context: Context, input: Logger?): Array<String> {
        return PermissionRequester.getAccessibilityServicesPermissions()
    }

    override fun addOutputs(
        context: Context,
        input: Logger,
        outputs: VariableOutputList
    ) {
        super.addOutputs(context, input, outputs)
        // Added after the base outputs: the Query action registers the array type of query
        // outputs, and any other action registers the single OutputActionAccessibilityServices
        // type.
        TaskerOutputBase.add(
            outputs,
            context, when (input.action) {
                ServicesActionType.Query -> Array<OutputActionAccessibilityServicesQuery>::class.java
                else -> OutputActionAccessibilityServices::class.java
            }
        )
    }

    override fun getVersion(): String {
        return 6.1.toString()
    }
}
