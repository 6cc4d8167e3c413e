/*
 * Holds the flash action's arguments, each getter bound by its annotation to a numbered task
 * argument. The NotNull getters turn unset booleans into false. The single position string is
 * split into a ToastPosition and two integer offsets.
 */
package com.fenvolia.taskerm.action.flash

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.toast.ToastPosition
import com.fenvolia.taskerm.util.runSafely

class FlashInput(
    @get:TaskerInputField(argNo = 0)
    var text: String? = null,
    @get:TaskerInputField(argNo = 1)
    var long: Boolean? = null,
    @get:TaskerInputField(argNo = 2)
    var taskerLayout: Boolean? = null,
    @get:TaskerInputField(argNo = 3)
    var title: String? = null,
    @get:TaskerInputField(argNo = 4)
    var icon: String? = null,
    @get:TaskerInputField(argNo = 5)
    var iconSize: String? = null,
    @get:TaskerInputField(argNo = 6)
    var backgroundColor: String? = null,
    @get:TaskerInputField(argNo = 7)
    var task: String? = null,
    @get:TaskerInputField(argNo = 8)
    var timeoutOverride: String? = null,
    @get:TaskerInputField(argNo = 9)
    var continueTaskRightAway: Boolean? = null,
    @get:TaskerInputField(argNo = 10)
    var textColor: String? = null,
    @get:TaskerInputField(argNo = 11)
    var disappearOnClick: Boolean? = null,
    @get:TaskerInputField(argNo = 12)
    var showOverEverything: Boolean? = null,
    @get:TaskerInputField(argNo = 13)
    var position: String? = null,
    @get:TaskerInputField(argNo = 14)
    var useHtml: Boolean? = null,
    @get:TaskerInputField(argNo = 15)
    var flashId: String? = null
) {
    val longNotNull: Boolean
        get() = long ?: false

    val taskerLayoutNotNull: Boolean
        get() = taskerLayout ?: false

    val continueTaskRightAwayNotNull: Boolean
        get() = continueTaskRightAway ?: false

    // position holds comma separated parts; arg selects the part (a value without commas only has part 0)
    private fun <T> getOwnFieldsThatAreNotNull(arg: Int, callback: (String) -> T?): T? =
        position?.run {
            // Example: for "TOP, 10, 20", arg 1 gives " 10", trimmed to "10". A value without
            // commas answers only arg 0, and an index past the last part gives null.
            if (contains(",")) split(",").getOrNull(arg) else takeIf { arg == 0 }
        }?.trim()?.run { callback(this) }


    object ToIntParser : (String) -> Int? {
        /**
         * Returns null for non-numeric parts such as "abc" or an empty part.
         */
        override fun invoke(string: String): Int? = string.toIntOrNull()
    }

    object ToPositionEnum : (String) -> ToastPosition? {
        /**
         * valueOf accepts only exact, case-sensitive constant names and throws otherwise, so the
         * call is wrapped in runSafely.
         */
        override fun invoke(string: String): ToastPosition? = runSafely {
            ToastPosition.valueOf(string)
        }
    }

    private fun getIntAt(arg: Int) = getOwnFieldsThatAreNotNull(arg, ToIntParser)

    /**
     * Part 0 is the position name, and parts 1 and 2 are the x and y offsets; "BOTTOM,0,-50"
     * yields BOTTOM, 0 and -50.
     */
    val positionEnum: ToastPosition? get() = getOwnFieldsThatAreNotNull(0, ToPositionEnum)

    val positionOffsetX: Int? get() = getIntAt(1)

    val positionOffsetY: Int? get() = getIntAt(2)
}
