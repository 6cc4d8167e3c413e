package com.fenvolia.oldtaskercompat.util

/**
 * The old compat route for privileged commands (see shell.ShellCommands). Like the rest of this
 * package it is a stand-in here and never enabled, so callers use root, ADB Wifi or the plain shell.
 */
object OldTaskerCompat {
    @JvmStatic
    fun isEnabled(): Boolean = false

    object Checks {
        @JvmStatic
        fun isEnabled(): Boolean = OldTaskerCompat.isEnabled()
    }
}

fun canUseOldTaskerCompat(): Boolean = OldTaskerCompat.isEnabled()
