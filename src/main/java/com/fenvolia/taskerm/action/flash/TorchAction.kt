/*
 * Declares the Torch action on an InputTorch. TorchLevelActionHelper drives its edit screen and
 * TorchExecuteAction does the work.
 */
package com.fenvolia.taskerm.action.flash

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.InputTorch
import com.fenvolia.taskerm.helper.actions.execute.TorchExecuteAction
import com.fenvolia.taskerm.helper.actions.execute.TorchLevelActionHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Torch: turns the camera flash on, off or toggles it (arg 0), at a level (arg 1) from Android 13 on, through TorchExecuteAction. */
class TorchAction : ActionBase<InputTorch, TorchLevelActionHelper, TorchExecuteAction>(ActionSpec(
    511, R.string.an_torch, 10, 0, "torch",
    0, R.string.pl_set, "", 0, 1,
    1, R.string.pl_level, "t:1:?", 0, 0
)) {
    /**
     * API level 23 is where Android's CameraManager gained setTorchMode.
     */
    override fun getMinVersion() = 23

    override fun createInput() = InputTorch()

    override fun createEdit(edit: ActionEdit) = TorchLevelActionHelper(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TorchExecuteAction(service, action, taskVars, this)
}
