package com.fenvolia.taskerm.action.input

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.setting.SecureSettingAction
import com.fenvolia.taskerm.helper.ActionEntryBase
import com.fenvolia.taskerm.helper.actions.execute.InputSetting
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.navigationbar.NavigationBarTasks
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper
import com.fenvolia.taskerm.util.getTaskIcon
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.toError
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Navigation Bar: lays out the system navigation bar's buttons (the secure setting sysui_nav_bar)
 * in its three groups, start, middle and end, each a comma-separated list of buttons (back, home,
 * recent, ...), custom keys (IconSpec) and task buttons (TaskButtonSpec), which run tasks through
 * ActivityReceiveKey. NavigationBarActionEdit previews each edit on the device.
 */
class NavigationBarAction : SecureSettingAction<NavigationBarInput>(ActionSpec(
    1726, R.string.an_navigation_bar, 104, 0, "navigation_bar",
    1, R.string.pl_start, "t:1:?", 1, 0,
    1, R.string.pl_middle, "t:1:?", 1, 0,
    1, R.string.pl_end, "t:1:?", 1, 0
)) {
    override fun createInput() = NavigationBarInput()

    override fun createEdit(edit: ActionEdit) = NavigationBarActionEdit(edit, this)

    override fun createSecureSettings(context: Context, settingName: String?) =
        SecureSettingWrite(SecureSettingType.Secure, NAVIGATION_BAR_SETTING, settingName, false)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        NavigationBarExecutor(service, action, this, taskVars)

    companion object {
        /** The secure setting that SystemUI lays its navigation bar out from. */
        const val NAVIGATION_BAR_SETTING = "sysui_nav_bar"
    }
}

class NavigationBarInput(
    @get:TaskerInputField(argNo = 0) var start: String? = null,
    @get:TaskerInputField(argNo = 1) var middle: String? = null,
    @get:TaskerInputField(argNo = 2) var end: String? = null
) : InputSetting {
    /** The setting's value: the three groups joined by ";", e.g. "left;back,home,recent;right". */
    val navigationBarValue: String get() = listOf(start, middle, end).joinToString(";") { it ?: "" }
}

class NavigationBarExecutor(
    service: ExecuteService,
    action: TaskerAction,
    actionBase: SecureSettingAction<NavigationBarInput>,
    taskVars: Bundle
) : SecureSettingExecutor<NavigationBarInput>(service, action, actionBase, taskVars) {
    override fun runAction(input: NavigationBarInput): SimpleResult {
        val value = input.navigationBarValue
        if (value == ";;") return "Must set at least one button".toError()
        val data = ProjectData.get(service)
        val resolved = NavigationBarTasks(service).resolveTasks(value) { getTaskIcon(data, it) }
        return if (apply(resolved, true, false) == -5) SuccessResult() else "Couldn't set the navigation bar".toError()
    }
}

/** A button that the navigation bar's edit screen offers: its name, as the setting stores it. */
class NavigationBarButton(name: String) : ActionEntryBase(name, name)

/** A custom key: the key code it sends and its icon's URI, as "key(code:icon)". */
class IconSpec(val icon: String, val keyCode: Int) {
    fun toValue() = "key($keyCode:$icon)"
}

/** A button that runs tasks: the first on one click, the second on two, ...; names joined with "=:=". */
class TaskButtonSpec(val tasks: String) {
    fun toValue() = "${NavigationBarTasks.TASK_BUTTON}($tasks)"
}

/** Writes a navigation bar value to its setting, as the action does, and waits for the write. */
object SecureSettingApplier {
    @JvmStatic
    fun apply(setting: SecureSettingWrite, context: Context): Boolean =
        SecureSettingsHelper.writeSetting(context, setting).blockingGet()
}
