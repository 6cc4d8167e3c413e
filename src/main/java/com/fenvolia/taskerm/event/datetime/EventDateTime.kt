package com.fenvolia.taskerm.event.datetime

import android.content.Context
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.event.matchesFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/** A change of the next alarm was noticed; AlarmChangeMonitor looks the alarm up later. */
class AlarmChangeInfo(val context: Context)

/** The app that set the next alarm (configured: empty for any). */
class AlarmChangeInput(@get:TaskerInputField(argNo = 0) var packageName: String? = null)

typealias EventAlarmChanged = EventDateTime

/**
 * The next alarm changed (set, changed or removed by another app). The system's next-alarm
 * broadcast goes to AlarmChangeMonitor (registerAlarmChangeReceiver), which looks the alarm up
 * and fires this event.
 */
class EventDateTime : MonitorEventBase<AlarmChangeInput>(
    EventSpec(2108, R.string.en_alarm_changed, 70, null, null, "alarm_changed", 1, R.string.pl_package, "", 1, 0)
) {
    override fun createInput() = AlarmChangeInput()

    override fun compareEvent(context: MonitorService, configured: AlarmChangeInput, occurred: AlarmChangeInput, occurredEvent: TaskerEvent) =
        matchesFilter(configured.packageName, occurred.packageName)

    /** Fires the event with the alarm that changed as its output. */
    fun onTriggered(context: Context, monitorService: MonitorService?, input: AlarmChangeInput, output: Any?) =
        trigger(context, monitorService, input, output)
}
