@file:JvmName("PhoneEvents")

package com.fenvolia.taskerm.event.phone

import android.content.Context
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.event.matchesFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent
import net.ixletro.android.taskerm.TaskerLog

/** The number of a screened call (configured: empty for any, * as a wildcard). */
class InputCallScreeningEvent(
    @get:TaskerInputField(argNo = 0) var number: String? = null
)

/** The call being screened: its number, whether it's incoming, and its capabilities and properties as Android describes them. */
@TaskerOutputObject
class OutputCallScreening(
    @get:TaskerOutputVariable("cs_number")
    val number: String?,
    @get:TaskerOutputVariable("cs_incoming")
    val incoming: Boolean,
    @get:TaskerOutputVariable("cs_capabilities")
    val capabilities: String?,
    @get:TaskerOutputVariable("cs_properties")
    val properties: String?
)

/** Android asks Tasker, as the call screening app, what to do with a call; a task can answer with the Call Screening action. */
class EventCallScreening : MonitorEventBase<InputCallScreeningEvent>(
    EventSpec(2109, R.string.en_call_screening, 10, null, null, "call_screening",
        1, R.string.pl_phone_number, "", 1, 0)
) {
    override fun createInput() = InputCallScreeningEvent()

    override fun compareEvent(context: MonitorService, configured: InputCallScreeningEvent, occurred: InputCallScreeningEvent, occurredEvent: TaskerEvent) =
        matchesFilter(configured.number, occurred.number)
}

/** Fires the Call Screening event for the call ServiceCallScreening was just given. */
fun triggerCallScreening(context: Context, number: String?, incoming: Boolean, capabilities: String?, properties: String?) {
    val output = OutputCallScreening(number, incoming, capabilities, properties)
    TaskerLog.debug("EventCallScreening", "Screening call from $number (incoming: $incoming)")
    val event = EventRegistry.getInstance().getEvents().firstOrNull { it is EventCallScreening } as EventCallScreening? ?: return
    event.trigger(context, null, InputCallScreeningEvent(number), output, null, null)
}
