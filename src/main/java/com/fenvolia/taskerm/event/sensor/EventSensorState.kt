/*
 * Defines the fingerprint-swipe event: the input holds one flag per direction, and the output
 * names the swipe that was made. A profile fires when the swipe's direction is among its
 * configured ones, or when it configured none. A caller reports a swipe through onTriggered,
 * passing an input whose flags must mark the direction that occurred and an output built from the
 * gesture constant; both go to trigger unchanged.
 */
package com.fenvolia.taskerm.event.sensor

import android.content.Context
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/** The swipe directions (configured: the ones to react to; none set means any). */
class FingerprintGestureInput(
    @get:TaskerInputField(argNo = 0) var left: Boolean = false,
    @get:TaskerInputField(argNo = 1) var right: Boolean = false,
    @get:TaskerInputField(argNo = 2) var up: Boolean = false,
    @get:TaskerInputField(argNo = 3) var down: Boolean = false
)

/** The swipe that was made: left, right, up or down. */
@TaskerOutputObject
class OutputFingerprintGesture(
    @get:TaskerOutputVariable("fg_direction")
    val direction: String?
) {
    /**
     * Maps a FingerprintGestureController swipe constant to its direction word; any other value
     * leaves the direction null.
     */
    constructor(context: Context, gesture: Int) : this(
        when (gesture) {
            android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_LEFT -> "left"
            android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_RIGHT -> "right"
            android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_UP -> "up"
            android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_DOWN -> "down"
            else -> null
        }
    )
}

/**
 * A swipe on the fingerprint sensor, reported by the accessibility service
 * (FingerprintGestureEvents).
 */
class EventSensorState : MonitorEventBase<FingerprintGestureInput>(
    EventSpec(2105, R.string.en_fingerprint_gesture, 50, null, null, "fingerprint_gesture",
        3, R.string.en_fg_left, "", 0, 0,
        3, R.string.en_fg_right, "", 0, 0,
        3, R.string.en_fg_up, "", 0, 0,
        3, R.string.en_fg_down, "", 0, 0)
) {
    /**
     * All four flags start false, which compareEvent reads as any direction.
     */
    override fun createInput() = FingerprintGestureInput()

    override fun compareEvent(context: MonitorService, configured: FingerprintGestureInput, occurred: FingerprintGestureInput, occurredEvent: TaskerEvent): Boolean {
        // For example, with left and up configured and a right swipe, any is false and no flag is
        // set on both sides, so there is no match; with nothing configured, every swipe matches.
        val any = !configured.left && !configured.right && !configured.up && !configured.down
        return any || (configured.left && occurred.left) || (configured.right && occurred.right) ||
            (configured.up && occurred.up) || (configured.down && occurred.down)
    }

    /**
     * Passes the input and output straight to trigger; monitorService may be null.
     */
    fun onTriggered(context: Context, monitorService: MonitorService?, input: FingerprintGestureInput, output: Any?) =
        trigger(context, monitorService, input, output)
}
