package com.fenvolia.taskerm.event

import net.ixletro.android.taskerm.EventEdit
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.TaskerEvent
import com.fenvolia.taskerm.sensormonitor.StateMonitor

/**
 * An event that the monitor's helper watches for and triggers itself: no monitor of its own, the
 * plain edit screen, and the trigger helper that reports it.
 */
abstract class MonitorEventBase<TInput>(spec: EventSpec) :
    DefaultEventBase<TInput, EventEditHelper<TInput>, EventTriggerHelper<TInput>>(spec) {
    private val triggerHelperInstance by lazy { EventTriggerHelper(this) }
    private val monitor by lazy { StateMonitor<TInput, TaskerEvent>() }

    override fun getTriggerHelper(): EventTriggerHelper<TInput> = triggerHelperInstance

    override fun getMonitorBase(): StateMonitor<TInput, TaskerEvent> = monitor

    override fun createEdit(edit: EventEdit): EventEditHelper<TInput> = object : EventEditHelper<TInput>(edit, this) {}
}

/** A configured text matches when it is empty or equals the occurred one, ignoring case; * matches anything. */
fun matchesFilter(configured: String?, occurred: String?): Boolean {
    if (configured.isNullOrEmpty()) return true
    val pattern = configured.split("*").joinToString(".*") { Regex.escape(it) }
    return Regex(pattern, RegexOption.IGNORE_CASE).matches(occurred ?: "")
}
