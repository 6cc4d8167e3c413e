package com.fenvolia.taskerm.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.registerReceiverCompat
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.TaskerEvent

/** The configured filter (empty or * for any) and, for an occurred event, the value it matched. */
class InputBroadcastEvent(@get:TaskerInputField(argNo = 0) var filter: String? = null)

/** The broadcast that fired the event and the value taken from it. */
@TaskerOutputObject
class OutputBroadcastEvent(
    @get:TaskerOutputVariable("evt_action")
    val action: String?,
    @get:TaskerOutputVariable("evt_value")
    val value: String?
)

/**
 * An event that a system broadcast fires: the monitor registers it (register) while a profile
 * uses its code; each broadcast of one of its actions triggers it with the value that valueOf
 * takes from the intent, which the configured filter must match.
 */
abstract class BroadcastEventBase(spec: EventSpec, vararg val actions: String) : MonitorEventBase<InputBroadcastEvent>(spec) {
    /** The value of the broadcast that a configured filter is matched against. */
    protected open fun valueOf(intent: Intent): String? = intent.dataString

    /** The data scheme the broadcasts carry ("package" for app changes), or null. */
    protected open val dataScheme: String? = null

    override fun createInput() = InputBroadcastEvent()

    override fun compareEvent(context: MonitorService, configured: InputBroadcastEvent, occurred: InputBroadcastEvent, occurredEvent: TaskerEvent) =
        matchesFilter(configured.filter, occurred.filter)

    /** Whether this broadcast fires the event at all. */
    protected open fun accepts(intent: Intent) = true

    fun onBroadcast(context: Context, intent: Intent) {
        if (!accepts(intent)) return
        val value = valueOf(intent)
        trigger(context, context as? MonitorService, InputBroadcastEvent(value), OutputBroadcastEvent(intent.action, value))
    }

    /** Registers a receiver for the event's actions; the caller unregisters it when done. */
    fun register(context: Context): BroadcastReceiver {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onBroadcast(context, intent)
        }
        val filter = IntentFilter().apply { actions.forEach { addAction(it) }; dataScheme?.let { addDataScheme(it) } }
        context.registerReceiverCompat(receiver, filter, null, null)
        return receiver
    }
}
