package com.fenvolia.oldtaskercompat.check

import com.fenvolia.oldtaskercompat.util.OldTaskerCompat

/**
 * Whether the old compat route is active.
 */
object CompatCheck {
    @JvmStatic
    fun isActive(): Boolean = OldTaskerCompat.isEnabled()
}
