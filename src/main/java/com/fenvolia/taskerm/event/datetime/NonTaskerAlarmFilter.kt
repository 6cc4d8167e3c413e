/*
 * Predicate that passes only non-null next alarms whose package differs from the compared string,
 * logging each rejected match.
 */
package com.fenvolia.taskerm.event.datetime

import android.content.Context
import com.fenvolia.taskerm.action.system.OutputQueryNextAlarm
import io.reactivex.functions.Predicate
import net.ixletro.android.taskerm.TaskerLog

internal object NonTaskerAlarmFilter : Predicate<Pair<Context, OutputQueryNextAlarm?>> {
    private fun isNotTaskerAlarm(it: Pair<Context, OutputQueryNextAlarm?>): Boolean {
        val alarm = it.second
        // A null alarm yields false, so the consumer never receives one.
        return when {
            alarm != null -> {
                // Exact, case-sensitive comparison of the package name.
                val isTaskerAlarm = alarm.packageName == "net.ixletro.android.taskerm"
                if (isTaskerAlarm) TaskerLog.log("AlarmChanged", "Ignoring Tasker alarm")
                !isTaskerAlarm
            }
            else -> false
        }
    }

    override fun test(t: Pair<Context, OutputQueryNextAlarm?>): Boolean = isNotTaskerAlarm(t)
}
