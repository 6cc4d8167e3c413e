package com.fenvolia.taskerm.event.datetime

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenvolia.taskerm.util.registerReceiverCompat

/**
 * Passes each next-alarm broadcast to AlarmChangeMonitor, which fires Alarm Changed; the caller
 * unregisters the returned receiver when no profile uses the event any more.
 */
fun Context.registerAlarmChangeReceiver(): BroadcastReceiver {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AlarmChangeMonitor.subject.onNext(AlarmChangeInfo(context.applicationContext ?: context))
        }
    }
    // Builds the pipeline now: built in onReceive, its handler subscribes after the first change is sent.
    AlarmChangeMonitor.subject
    registerReceiverCompat(receiver, IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED), null, null)
    return receiver
}
