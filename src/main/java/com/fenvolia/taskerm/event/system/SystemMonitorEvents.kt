/*
 * Declares three events: accessibility services changed, clipboard changed and device unlock
 * failed. Each pairs an input class with a MonitorEventBase subclass whose createInput builds a
 * fresh input and whose compareEvent returns true. The accessibility and unlock events also
 * declare output objects whose annotated properties become Tasker variables.
 */
package com.fenvolia.taskerm.event.system

import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

// System events that the monitor's helper triggers: they have nothing to configure, so every
// occurrence fires.

class InputAccessibilityServicesChanged

/** The enabled accessibility services: components, their apps' names and their labels. */
@TaskerOutputObject
class OutputAccessibilityServicesChanged(
    @get:TaskerOutputVariable("as_services")
    val services: List<String>,
    @get:TaskerOutputVariable("as_app_names")
    val appNames: List<String>,
    @get:TaskerOutputVariable("as_labels")
    val labels: List<String>
)

/**
 * Unlike the broadcast events, its EventSpec ends at the key and declares no arguments.
 */
class EventAccessibilityServicesChanged : MonitorEventBase<InputAccessibilityServicesChanged>(
    EventSpec(2085, R.string.en_accessibility_services_changed, 40, null, null, "accessibility_services_changed")
) {
    override fun createInput() = InputAccessibilityServicesChanged()

    /**
     * Reads neither input, so every profile using this event matches each change.
     */
    override fun compareEvent(context: MonitorService, configured: InputAccessibilityServicesChanged, occurred: InputAccessibilityServicesChanged, occurredEvent: TaskerEvent) = true
}

/**
 * Has no fields; its instances only fill the event's input type.
 */
class InputClipboardChanged

class EventClipboardChanged : MonitorEventBase<InputClipboardChanged>(
    EventSpec(2084, R.string.en_clipboard_changed, 40, null, null, "clipboard_changed")
) {
    override fun createInput() = InputClipboardChanged()

    override fun compareEvent(context: MonitorService, configured: InputClipboardChanged, occurred: InputClipboardChanged, occurredEvent: TaskerEvent) = true
}

/** The unlock method that failed (configured: -1 for any). */
class InputDeviceUnlockedFailed(@get:TaskerInputField(argNo = 0) var method: Int = -1)

/**
 * Holds the number of the unlock method that failed, as the uf_method variable.
 */
@TaskerOutputObject
class OutputDeviceUnlockedFailed(
    @get:TaskerOutputVariable("uf_method")
    val method: Int
)

/**
 * Fires when an attempt to unlock the device fails; its EventSpec declares no arguments.
 */
class EventDeviceUnlockedFailed : MonitorEventBase<InputDeviceUnlockedFailed>(
    EventSpec(2086, R.string.en_device_unlock_failed, 40, null, null, "device_unlock_failed")
) {
    override fun createInput() = InputDeviceUnlockedFailed()

    override fun compareEvent(context: MonitorService, configured: InputDeviceUnlockedFailed, occurred: InputDeviceUnlockedFailed, occurredEvent: TaskerEvent) = true
}
