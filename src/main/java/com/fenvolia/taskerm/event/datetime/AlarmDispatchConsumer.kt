/*
 * Last step of the alarm pipeline: it hands each non-null next alarm, with its context, to
 * AlarmChangeMonitor.notifyAlarmChanged.
 */
package com.fenvolia.taskerm.event.datetime

import android.content.Context
import com.fenvolia.taskerm.action.system.OutputQueryNextAlarm
import io.reactivex.functions.Consumer

internal object AlarmDispatchConsumer : Consumer<Pair<Context, OutputQueryNextAlarm?>> {
    private fun dispatchAlarm(it: Pair<Context, OutputQueryNextAlarm?>) {
        val nextAlarm = it.second
        when {
            // A null alarm is dropped silently, and NonTaskerAlarmFilter upstream already rejects
            // nulls.
            nextAlarm != null -> {
                AlarmChangeMonitor.notifyAlarmChanged(
                    it.first,
                    nextAlarm
                )
            }
        }
    }

    override fun accept(t: Pair<Context, OutputQueryNextAlarm?>) {
        dispatchAlarm(t)
    }
}
