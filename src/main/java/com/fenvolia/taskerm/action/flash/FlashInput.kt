package com.fenvolia.taskerm.action.flash

import com.fenvolia.taskerm.toast.ToastPosition
import com.fenvolia.taskerm.util.runSafely

class FlashInput(
    var text: String? = null,
    var long: Boolean? = null,
    var taskerLayout: Boolean? = null,
    var title: String? = null,
    var icon: String? = null,
    var iconSize: String? = null,
    var backgroundColor: String? = null,
    var task: String? = null,
    var timeoutOverride: String? = null,
    var continueTaskRightAway: Boolean? = null,
    var textColor: String? = null,
    var disappearOnClick: Boolean? = null,
    var showOverEverything: Boolean? = null,
    var position: String? = null,
    var useHtml: Boolean? = null,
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
            // For example, "<name>, 10, 20" gives "<name>", 10 and 20 after trimming. A missing
            // part gives null.
            if (contains(",")) split(",").getOrNull(arg) else takeIf { arg == 0 }
        }?.trim()?.run { callback(this) }


    object ToIntParser : (String) -> Int? {
        /**
         * Non-numeric offsets give null instead of throwing.
         */
        override fun invoke(string: String): Int? = string.toIntOrNull()
    }

    object ToPositionEnum : (String) -> ToastPosition? {
        /**
         * valueOf is case-sensitive and throws on unknown names, hence runSafely.
         */
        override fun invoke(string: String): ToastPosition? = runSafely {
            ToastPosition.valueOf(string)
        }
    }

    private fun getIntAt(arg: Int) = getOwnFieldsThatAreNotNull(arg, ToIntParser)

    val positionEnum: ToastPosition? get() = getOwnFieldsThatAreNotNull(0, ToPositionEnum)

    val positionOffsetX: Int? get() = getIntAt(1)

    val positionOffsetY: Int? get() = getIntAt(2)
}
