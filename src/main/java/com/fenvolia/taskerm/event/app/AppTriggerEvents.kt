package com.fenvolia.taskerm.event.app

import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

// Events that other parts of the app fire themselves (fireSecondaryAppOpened, fireExtraTrigger):
// nothing to configure, every occurrence fires; what happened is in the outputs.

class InputSecondaryAppOpened

/** The intent that opened the secondary app: its action, first category and extras as JSON. */
@TaskerOutputObject
class OutputSecondaryAppOpened(
    @get:TaskerOutputVariable("sa_action")
    val action: String?,
    @get:TaskerOutputVariable("sa_category")
    val category: String?,
    @get:TaskerOutputVariable("sa_extras")
    val extras: String?
)

class EventSecondaryAppOpened : MonitorEventBase<InputSecondaryAppOpened>(
    EventSpec(2087, R.string.en_secondary_app_opened, 20, null, null, "secondary_app_opened")
) {
    override fun createInput() = InputSecondaryAppOpened()

    override fun compareEvent(context: MonitorService, configured: InputSecondaryAppOpened, occurred: InputSecondaryAppOpened, occurredEvent: TaskerEvent) = true
}

class InputExtraTrigger

/** What an external app sent: the action, its action and task texts and all extras as JSON. */
@TaskerOutputObject
class OutputExtraTrigger(
    @get:TaskerOutputVariable("et_action")
    val action: String?,
    @get:TaskerOutputVariable("et_action_extra")
    val actionStringExtra: String?,
    @get:TaskerOutputVariable("et_task_extra")
    val taskStringExtra: String?,
    @get:TaskerOutputVariable("et_extras")
    val extrasJson: String?
)

class EventExtraTrigger : MonitorEventBase<InputExtraTrigger>(
    EventSpec(2088, R.string.en_extra_trigger, 20, null, null, "extra_trigger")
) {
    override fun createInput() = InputExtraTrigger()

    override fun compareEvent(context: MonitorService, configured: InputExtraTrigger, occurred: InputExtraTrigger, occurredEvent: TaskerEvent) = true
}
