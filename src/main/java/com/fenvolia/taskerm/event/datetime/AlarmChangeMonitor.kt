/*
 * Turns next-alarm changes into the alarm-changed event. The subject is built on first read by
 * AlarmSubjectFactory, and its pipeline ends by calling notifyAlarmChanged. handleAlarmChange then
 * applies final checks and fires the registered EventAlarmChanged. Nothing flows through the
 * pipeline until subject has been read at least once.
 */
package com.fenvolia.taskerm.event.datetime

import android.content.Context
import com.fenvolia.taskerm.action.system.OutputQueryNextAlarm
import com.fenvolia.taskerm.action.system.isIgnoringAlarmChanges
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.util.Lazies
import com.fenvolia.taskerm.util.Logger2
import io.reactivex.subjects.PublishSubject
import net.ixletro.android.taskerm.TaskerLog

object AlarmChangeMonitor {
    internal val alarmsPreference: Logger2 = Lazies.logger("alarms")
    private val subjectLazy = lazy { AlarmSubjectFactory.createSubject() }
    private val lazySubject get() = subjectLazy.value
    /**
     * The last alarm that fired the event. It is set only when the event fires, so a repeat of an
     * equal alarm is skipped.
     */
    private var lastAlarm: OutputQueryNextAlarm? = null

    val subject: PublishSubject<AlarmChangeInfo>
        get() = lazySubject

    private fun handleAlarmChange(
        context: Context,
        nextAlarm: OutputQueryNextAlarm?
    ) {
        when {
            // This is checked again after NextAlarmMapper's query, so a flag set in the meantime
            // still suppresses the event.
            isIgnoringAlarmChanges() -> {
                TaskerLog.log("AlarmChanged", "Ignoring alarm changes in trigger")
            }
            nextAlarm?.packageName == "net.ixletro.android.taskerm" -> {
                TaskerLog.log("AlarmChanged", "Ignoring tasker alarm in trigger")
            }
            nextAlarm == lastAlarm -> {
                TaskerLog.log("AlarmChanged", "Ignoring equal alarm in trigger")
            }
            else -> {
                lastAlarm = nextAlarm
                TaskerLog.log("AlarmChanged", "Triggering Alarm Changed!!")
                (EventRegistry
                    .allEvents2
                    .events
                    .find { it is EventAlarmChanged } as EventAlarmChanged)
                    .onTriggered(
                        context,
                        null,
                        AlarmChangeInput(nextAlarm?.packageName),
                        nextAlarm
                    )
            }
        }
    }

    fun notifyAlarmChanged(context: Context, nextAlarm: OutputQueryNextAlarm) {
        handleAlarmChange(context, nextAlarm)
    }
}
