/*
 * Pipeline predicate that rejects a change while the ignore flag is on or while
 * isNextAlarmSetByTasker reports true, and logs the reason. It runs before the next-alarm query,
 * so rejected changes cost no query.
 */
package com.fenvolia.taskerm.event.datetime

import com.fenvolia.taskerm.action.system.isIgnoringAlarmChanges
import com.fenvolia.taskerm.action.system.isNextAlarmSetByTasker
import io.reactivex.functions.Predicate
import net.ixletro.android.taskerm.TaskerLog

internal object AlarmIgnoreFilter : Predicate<AlarmChangeInfo> {
    private fun shouldHandleAlarmChange(it: AlarmChangeInfo): Boolean = when {
        // The flag is tested first, so when both hold, only its reason is logged.
        isIgnoringAlarmChanges() -> {
            TaskerLog.log("AlarmChanged", "Ignoring alarm changes in filter because ignore flag")
            false
        }
        it.context.isNextAlarmSetByTasker() -> {
            TaskerLog.log("AlarmChanged", "Ignoring alarm changes in filter because next alarm is Tasker")
            false
        }
        else -> true
    }

    override fun test(t: AlarmChangeInfo): Boolean = shouldHandleAlarmChange(t)
}
