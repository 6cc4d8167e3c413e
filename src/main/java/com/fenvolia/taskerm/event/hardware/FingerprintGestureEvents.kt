/*
 * Forwards each fingerprint gesture from the accessibility service to the registered
 * EventFingerprintGesture. The gesture code becomes four booleans used for input matching. The
 * whole code is also passed, with the service, into OutputFingerprintGesture. At most one boolean
 * is true, and an unrecognised code leaves all four false.
 */
package com.fenvolia.taskerm.event.hardware

import android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_DOWN
import android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_LEFT
import android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_RIGHT
import android.accessibilityservice.FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_UP
import android.annotation.TargetApi
import android.os.Build
import com.fenvolia.taskerm.event.EventRegistry
import net.ixletro.android.taskerm.MyAccessibilityService

object FingerprintGestureEvents {
    @JvmStatic
    fun onFingerprintGesture(
        service: MyAccessibilityService,
        gesture: Int
    ) {
        (EventRegistry
            .allEvents2
            .events
            .find { it is EventFingerprintGesture } as EventFingerprintGesture)
            .onTriggered(
                service,
                null,
                FingerprintGestureInput(
                    isSwipeLeft(gesture),
                    isSwipeRight(gesture),
                    isSwipeUp(gesture),
                    isSwipeDown(gesture)
                ),
                OutputFingerprintGesture(service, gesture)
            )
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun isSwipeDown(gesture: Int): Boolean {
        return gesture == FINGERPRINT_GESTURE_SWIPE_DOWN
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun isSwipeUp(gesture: Int): Boolean {
        return gesture == FINGERPRINT_GESTURE_SWIPE_UP
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun isSwipeLeft(gesture: Int): Boolean {
        return gesture == FINGERPRINT_GESTURE_SWIPE_LEFT
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun isSwipeRight(gesture: Int): Boolean {
        return gesture == FINGERPRINT_GESTURE_SWIPE_RIGHT
    }
}
