/*
 * Reads the next system alarm clock and returns its trigger time and creator package, and can set
 * the app's clock-alarm setting to Never during the read. Changing the setting restarts the
 * monitor and waits on the event bus for its MonitorStartedEvent. A shared flag is set while the
 * query runs and afterwards shows whether the next alarm came from this package.
 */
package com.fenvolia.taskerm.action.system

import android.content.Context
import com.fenvolia.taskerm.helper.MonitorStartedEvent
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.util.ConnectivityChecker
import com.fenvolia.taskerm.util.ContextUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.ClockAlarms
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.Settings
import net.ixletro.android.taskerm.TaskerLog

/**
 * Written only through setIgnoringAlarmChanges; after a query it stays true only if the next alarm
 * was created by this app's package.
 */
private var ignoreAlarmChanges = false

internal fun isIgnoringAlarmChanges() = ignoreAlarmChanges
internal fun setIgnoringAlarmChanges(ignore: Boolean) {
    ignoreAlarmChanges = ignore
    TaskerLog.log("AlarmChanged", "Set ignore alarm changes to $ignore")
}

fun Context.getNextAlarmPackage(): String? {
    return ContextUtils.getAlarmManager(this)?.nextAlarmClock?.showIntent?.creatorPackage
}


/**
 * False when no alarm is set, because a null package never equals the literal.
 */
fun Context.isNextAlarmSetByTasker() = getNextAlarmPackage() == "net.ixletro.android.taskerm"

fun Context.queryNextAlarm(stopStartMonitor: Boolean = true) = fromCallableInBackground {

    val setAlarmTypeWhenDone = Settings.getClockAlarms(this)
    // Only Always, or WhenOff while the checker reports off, makes the query change the setting;
    // Never leaves it alone at both steps.
    val turnOffTaskerAlarms = when(setAlarmTypeWhenDone) {
        ClockAlarms.Mode.Never -> false
        ClockAlarms.Mode.WhenOff -> ConnectivityChecker(this).isOn().not()
        ClockAlarms.Mode.Always -> true
    }

    fun applyAlarmType(
        type: ClockAlarms.Mode,
        wait: Boolean
    ) : Boolean {
        TaskerLog.log("AlarmChanged", "setAlarmTypeIfNeeded $type; blocking: $wait; stopStartMonitor: $stopStartMonitor; turnOffTaskerAlarms: $turnOffTaskerAlarms")
        // The Boolean result only tells whether a restart happened; the calls below ignore it.
        if (!stopStartMonitor) return false
        if (!turnOffTaskerAlarms) return false
        TaskerLog.log("AlarmChanged", "Setting reliable alarms to $type")
        Settings.setClockAlarms(this, type)
        MonitorService.restart(this, true, true)
        // cache shares one upstream subscription, so an event caught by the first subscribe is
        // replayed to blockingGet or the consumers; blockingGet throws if 10000 ms pass without
        // it.
        @Suppress("UNCHECKED_CAST")
        val monitorStarted = (EventBusRx.publisher
            .filter(AlarmResponseFilter) as Observable<MonitorStartedEvent>)
            .firstOrError().cache()
            .timeout(10000, TimeUnit.MILLISECONDS)
        val disposable = monitorStarted.subscribe({}, {})
        DisposableNoOp(disposable)
        if (wait)
            monitorStarted.blockingGet()
        else
            monitorStarted.subscribe(OnResponseConsumer, OnErrorConsumer)
        return true
    }

    // Turn off the app's own alarms while reading the next alarm, then restore the saved setting
    try {
        setIgnoringAlarmChanges(true)

        applyAlarmType(
            ClockAlarms.Mode.Never,
            wait = true
        )

        val alarmManager = ContextUtils.getAlarmManager(this)
            ?: throw RuntimeException("Couldn't get alarm manager")
        val nextAlarm = alarmManager.nextAlarmClock
            ?: throw RuntimeException("No alarm is set")
        val nextAlarmPackage = nextAlarm.showIntent?.creatorPackage
        return@fromCallableInBackground OutputQueryNextAlarm(nextAlarm.triggerTime, nextAlarmPackage)
    } finally {
        try {
            // The mode read at the start is restored even after an exception, waiting for the monitor.
            applyAlarmType(
                setAlarmTypeWhenDone,
                wait = true
            )
        } finally {
            // Runs even if restoring throws, clearing the flag unless the next alarm now belongs
            // to this package.
            setIgnoringAlarmChanges(isNextAlarmSetByTasker())
        }
    }
}

/**
 * minutes is widened to Long before multiplying, so 5 adds 300000 ms to triggerTime and keeps
 * packageName.
 */
fun OutputQueryNextAlarm.addMinutes(minutes: Int) = OutputQueryNextAlarm(this.triggerTime + minutes * 60L * 1000L, packageName)
