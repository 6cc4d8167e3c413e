/*
 * Packs an action, two string extras and the JSON form of an extras bundle into an
 * OutputExtraTrigger, logs it, and fires the registered EventExtraTrigger with an empty
 * InputExtraTrigger and the caller's base output writer.
 */
package com.fenvolia.taskerm.event.app

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.util.toJson
import com.fenvolia.taskerm.util.toStringMap
import net.ixletro.android.taskerm.TaskerLog

fun Context.fireExtraTrigger(
    action: String?,
    stringExtraAction: String?,
    stringExtraTask: String?,
    extras: Bundle?,
    myBaseOutput: OutputWriter?
) {
    // A null extras bundle leaves extrasJson null rather than producing an empty JSON object.
    val outputExtraTrigger = OutputExtraTrigger(
        action = action,
        actionStringExtra = stringExtraAction,
        taskStringExtra = stringExtraTask,
        extrasJson = extras?.toStringMap()?.toJson()
    )
    TaskerLog.debug("EventExtraTrigger", "Triggered with ${outputExtraTrigger.toJson()}")
    // Uses the first registered EventExtraTrigger; if none is registered, casting the null result
    // throws.
    val extraTriggerEvent = EventRegistry.getInstance().getEvents().firstOrNull { it is EventExtraTrigger } as EventExtraTrigger

    extraTriggerEvent.trigger(
        this,
        null,
        InputExtraTrigger(),
        outputExtraTrigger,
        null, myBaseOutput
    )
}
