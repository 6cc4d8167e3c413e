/*
 * Display Size sets the screen density through the root shell command "wm density". The executor
 * works out one density from DisplayConfig: a number typed by hand wins, the Default step or no
 * step resets to the device's own density, and any other step scales the stable device density by
 * a fixed factor. It runs the command, waits for it, and reports the shell's errors if it fails.
 */
package com.fenvolia.taskerm.action.display

import android.os.Bundle
import android.util.DisplayMetrics
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.Shell
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Display Size: sets the screen density (wm density, as root) for a display size step, or to a density given by hand; edited with DisplaySizeWarningEdit. */
class DisplaySizeAction : ActionBase<DisplayConfig, DisplaySizeWarningEdit, DisplaySizeExecutor>(ActionSpec(
    316, R.string.an_display_size, 40, 0, "display_size",
    0, R.string.pl_display_size, "0:4", 0, 0,
    1, R.string.pl_manual_density, "t:1:?", 0, 0
)) {
    override fun createInput() = DisplayConfig()

    override fun createEdit(edit: ActionEdit) = DisplaySizeWarningEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        DisplaySizeExecutor(service, action, taskVars, this)
}

class DisplaySizeExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<DisplayConfig, *, *>
) : TaskerActionExecutor<DisplayConfig>(service, action, taskVars, actionBase) {
    override fun runAction(input: DisplayConfig): SimpleResult {
        val manual = input.manual
        val density = when {
            // Any non-null manual value overrides the step and must be a positive whole number:
            // "420" gives 420, while "0", "-5" or "abc" stop the run with an error before any
            // command is sent.
            manual != null -> manual.toIntOrNull()?.takeIf { it > 0 } ?: return ResultFactory.error("Invalid density $manual")
            // A null density later becomes "wm density reset", which returns the display to its
            // own density.
            input.displaySize == DisplaySize.Default || input.displaySize == null -> null
            // The steps scale the device's own density, as Android's display size setting does.
            else -> (DisplayMetrics.DENSITY_DEVICE_STABLE * scales.getValue(input.displaySize)).toInt()
        }
        // blockingGet waits for the command to finish, so the result below reflects the actual
        // outcome.
        val result = Shell.runCommand("wm density ${density ?: "reset"}").blockingGet()
        // Each error line from the shell is kept on its own line in the message.
        return if (result.succeeded()) SuccessResult() else ResultFactory.error("Couldn't set the density: ${result.errors.joinToString("\n")}")
    }

    private companion object {
        /**
         * Default has no entry, so getValue is reached only for the four scaled steps. With a
         * stable density of 420, Small gives 357, Large 462, Larger 504 and Largest 546, because
         * toInt cuts off any fraction.
         */
        val scales = mapOf(DisplaySize.Small to 0.85f, DisplaySize.Large to 1.1f, DisplaySize.Larger to 1.2f, DisplaySize.Largest to 1.3f)
    }
}
