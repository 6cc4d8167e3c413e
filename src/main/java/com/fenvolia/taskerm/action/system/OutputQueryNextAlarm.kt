package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/**
 * The next alarm clock: when it goes off (milliseconds since the epoch) and the package that set
 * it, when known. Equal values mean the same alarm.
 */
@TaskerOutputObject
data class OutputQueryNextAlarm(
    @get:TaskerOutputVariable("alarm_time") val triggerTime: Long,
    @get:TaskerOutputVariable("alarm_package") val packageName: String?
)
