/*
 * Lets a toggle action read and set the system dark mode. isToggled reads the night bits of the
 * service's current configuration. waitForToggleState asks UiModeManager for the new night mode
 * and reports the outcome as a result. waitForState hands this handler to the default waiting in
 * ToggleController.
 */
package com.fenvolia.taskerm.display

import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Bundle
import com.fenvolia.taskerm.action.ToggleController
import com.fenvolia.taskerm.action.ToggleState
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

/** Reads and sets the system dark mode through UiModeManager. */
class DarkModeHandler(private val service: ExecuteService) : ToggleController {
    /**
     * The mask keeps only the night bits, so only NIGHT_YES counts as on; NIGHT_NO and an
     * undefined night mode both give false.
     */
    override fun isToggled(action: TaskerAction): Boolean =
        (service.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    override fun waitForState(newValue: Boolean, action: TaskerAction, pollIntervalMillis: Long, timeoutMillis: Long, settleDelay: Long): Completable =
        ToggleController.ToggleControllerDefaults.waitForStateDefault(this, newValue, action, pollIntervalMillis, timeoutMillis, settleDelay)

    override fun waitForToggleState(toggle: Boolean, toggleState: ToggleState, coroutineScope: CoroutineScope, taskVars: Bundle, action: TaskerAction): SimpleResult {
        // Without the UI mode service it returns an error result and changes nothing.
        val manager = service.getSystemService(UiModeManager::class.java) ?: return ResultFactory.error("Couldn't get UI mode service")
        return try {
            // true maps to MODE_NIGHT_YES and false to MODE_NIGHT_NO, so this path never sets the
            // automatic mode.
            manager.nightMode = if (toggle) UiModeManager.MODE_NIGHT_YES else UiModeManager.MODE_NIGHT_NO
            SuccessResult()
        } catch (e: SecurityException) {
            // A SecurityException from the setter becomes an error result that holds its message;
            // any other exception reaches the caller.
            ResultFactory.error("Not allowed to change dark mode: ${e.message}")
        }
    }
}
