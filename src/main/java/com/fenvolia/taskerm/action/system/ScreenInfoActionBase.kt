package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Get Screen Info (Assistant): reads what the screen shows through the app's assistant session;
 * ScreenInfoAction does the work and gives OutputGetScreenInfoAssistant.
 */
class ScreenInfoActionBase : ActionBase<ReflectUtils, ActionEditHelper<ReflectUtils>, ScreenInfoAction>(ActionSpec(
    1408, R.string.an_get_screen_info, 104, 0, "get_screen_info"
)) {
    override fun createInput() = ReflectUtils()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ReflectUtils> = object : ActionEditHelper<ReflectUtils>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenInfoAction(service, action, taskVars, this)

    // The assistant session that gives the screen's content came with Marshmallow.
    override fun getMinSdk(): Int = 23
}
