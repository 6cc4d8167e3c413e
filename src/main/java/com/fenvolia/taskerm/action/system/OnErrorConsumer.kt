/*
 * Logs a fixed message when the non-blocking wait for the monitor restart fails; the throwable
 * itself is not logged.
 */
package com.fenvolia.taskerm.action.system

import io.reactivex.functions.Consumer
import net.ixletro.android.taskerm.TaskerLog

internal object OnErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        TaskerLog.log("AlarmChanged", "Error while restarting from query next alarm service non-blocking")
    }
}
