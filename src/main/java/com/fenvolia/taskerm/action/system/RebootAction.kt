/*
 * Restarts or powers off the device. RebootInput's type index picks a RebootType. RebootExecutor
 * first tries PowerManager.reboot with that type's reason. It runs the matching reboot command
 * through su when that call throws SecurityException, or when the type is Shutdown, and it reports
 * the command's exit code.
 */
package com.fenvolia.taskerm.action.system

import android.os.Bundle
import android.os.PowerManager
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** How Reboot restarts the device, in argument order; Shutdown turns it off. */
enum class RebootType(val reason: String?) { Normal(null), Recovery("recovery"), Bootloader("bootloader"), Shutdown(null) }

/**
 * Reboot: restarts the device (normally, into recovery or the bootloader) or shuts it down. The
 * system call needs the REBOOT permission; without it the reboot command is run as root.
 */
class RebootAction : ActionBase<RebootInput, ActionEditHelper<RebootInput>, RebootExecutor>(ActionSpec(
    59, R.string.an_reboot, 104, 0, "reboot",
    0, R.string.pl_type, "0:3", 0, 0
)) {
    override fun createInput() = RebootInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<RebootInput> = object : ActionEditHelper<RebootInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        RebootExecutor(service, action, taskVars, this)
}

class RebootInput(
    @get:TaskerInputField(argNo = 0) var type: Int? = null
)

class RebootExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<RebootInput, *, *>
) : TaskerActionExecutor<RebootInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: RebootInput): SimpleResult {
        // An unset type means Normal (index 0). An index with no entry, such as 7 or -1, fails and
        // names the value given.
        val type = RebootType.values().getOrNull(input.type ?: 0) ?: return ResultFactory.error("Unknown reboot type ${input.type}")
        // PowerManager.reboot only restarts, so Shutdown goes straight to the command.
        if (type != RebootType.Shutdown) {
            try {
                // A null reason means a plain restart, while Recovery and Bootloader pass their
                // reason strings.
                service.getSystemService(PowerManager::class.java)?.reboot(type.reason)
                return SuccessResult()
            } catch (e: SecurityException) {
                // Not a system app: fall back to root below.
            }
        }
        val command = when (type) {
            // Normal becomes just "reboot" because listOfNotNull drops its null reason, Recovery
            // becomes "reboot recovery", and Shutdown uses the power-off flag.
            RebootType.Shutdown -> "reboot -p"
            else -> listOfNotNull("reboot", type.reason).joinToString(" ")
        }
        val exit = try {
            // waitFor blocks until the command ends. If su cannot be started, the exception is
            // turned into the error below.
            ProcessBuilder("su", "-c", command).redirectErrorStream(true).start().waitFor()
        } catch (e: Exception) {
            return ResultFactory.error("Reboot needs root or system permission: ${e.message}")
        }
        // Only exit code 0 counts as success, and any other code is reported with its number.
        return if (exit == 0) SuccessResult() else ResultFactory.error("Reboot command failed with exit code $exit")
    }
}
