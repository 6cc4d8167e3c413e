/*
 * Consumer that ignores the MonitorStartedEvent from a non-blocking monitor restart.
 */
package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.helper.MonitorStartedEvent
import io.reactivex.functions.Consumer

internal object OnResponseConsumer : Consumer<MonitorStartedEvent> {
    override fun accept(it: MonitorStartedEvent) = Unit
}
