/*
 * Declares the Ringer Mode action through an ActionSpec that names it with R.string.an_ringer_mode
 * and lists a mode argument and an ignore DND argument. The three overrides supply what the base
 * class works with: a new InputRingerMode, a RingerModeActionHelper editor and a
 * RingerModeExecutor.
 */
package com.fenvolia.taskerm.action.audio

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.InputRingerMode
import com.fenvolia.taskerm.helper.actions.execute.RingerModeActionHelper
import com.fenvolia.taskerm.helper.actions.execute.RingerModeExecutor
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Ringer Mode: sets silent, vibrate or normal through RingerModeExecutor, edited with RingerModeActionHelper. */
class RingerModeAction : ActionBase<InputRingerMode, RingerModeActionHelper, RingerModeExecutor>(ActionSpec(
    1251, R.string.an_ringer_mode, 20, 0, "ringer_mode",
    0, R.string.pl_mode, "0:2", 0, 1,
    3, R.string.pl_ignore_dnd, "", 0, 0
)) {
    /**
     * Returns a new InputRingerMode on each call, so no input object is shared between calls.
     */
    override fun createInput() = InputRingerMode()

    override fun createEdit(edit: ActionEdit) = RingerModeActionHelper(edit, this)

    /**
     * Besides the service, the stored action and the task's variables, the executor receives this
     * action as its ActionBase.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        RingerModeExecutor(service, action, taskVars, this)
}
