package com.fenvolia.taskerm.action.net

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.setting.IntentProvider
import com.fenvolia.taskerm.action.setting.StartActivityAction
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Opens the system's hotspot and tethering settings and goes on without waiting. */
class HotspotSettingsInput : IntentProvider {
    override fun getIntent(context: Context): Intent =
        Intent().setClassName("com.android.settings", "com.android.settings.TetherSettings").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    override fun getWaitForResult() = false

    override fun getErrorOnCancel() = false
}

/** Hotspot Settings: opens the hotspot and tethering settings screen through StartActivityAction. */
class HotspotAction : ActionBase<HotspotSettingsInput, ActionEditHelper<HotspotSettingsInput>, StartActivityAction<HotspotSettingsInput>>(
    ActionSpec(955, R.string.an_hotspot_settings, 80, 0, "hotspot_settings")
) {
    override fun createInput() = HotspotSettingsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<HotspotSettingsInput> = object : ActionEditHelper<HotspotSettingsInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        StartActivityAction(service, action, taskVars, this)
}
