/*
 * Predicate that passes only MonitorStartedEvent objects taken from the event bus.
 */
package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.helper.MonitorStartedEvent
import io.reactivex.functions.Predicate

internal object AlarmResponseFilter : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return it is MonitorStartedEvent
    }
}
