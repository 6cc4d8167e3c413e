/*
 * Turns the intent that opened ActivitySecondaryApp into a secondary-app-opened event. The
 * intent's action, first category and extras (as a JSON string) go to fireSecondaryAppOpened. That
 * function fires the registered EventSecondaryAppOpened with an empty input and the given base
 * output writer.
 */
package com.fenvolia.taskerm.event.app

import android.content.Context
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.util.ActivitySecondaryApp
import com.fenvolia.taskerm.util.toJsonString
import com.fenvolia.taskerm.util.toStringMap

fun ActivitySecondaryApp.handleSecondaryAppIntent(myBaseOutput: OutputWriter?) {
    val action = intent?.action
    // Only the first category is kept; a null intent or an intent with no categories gives null.
    val category = intent?.categories?.firstOrNull()
    val extras = intent?.extras?.toStringMap()?.toJsonString()
    fireSecondaryAppOpened(
        action = action,
        category = category,
        extras = extras,
        myBaseOutput = myBaseOutput
    )
}

/**
 * Can be called directly with plain strings, without an intent. If no EventSecondaryAppOpened is
 * registered, casting the null lookup throws.
 */
fun Context.fireSecondaryAppOpened(
    action: String?,
    category: String?,
    extras: String?,
    myBaseOutput: OutputWriter?
) {
    (EventRegistry.getInstance().getEvents().firstOrNull { it is EventSecondaryAppOpened } as EventSecondaryAppOpened).trigger(
        this,
        null,
        InputSecondaryAppOpened(),
        OutputSecondaryAppOpened(
            action = action,
            category = category,
            extras = extras
        ),
        null, myBaseOutput
    )
}
