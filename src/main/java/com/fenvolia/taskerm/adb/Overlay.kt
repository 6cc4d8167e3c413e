package com.fenvolia.taskerm.adb

/** One entry of "cmd overlay list": an overlay package, whether it is on, and the package it overlays. */
data class Overlay(val enabled: Boolean, val name: String, val packageName: String) {
    val text: String get() = "${if (enabled) "[x]" else "[ ]"} $name ($packageName)"

    val sortKey: String get() = "$packageName $name"

    fun toCommand(enable: Boolean): String = "cmd overlay ${if (enable) "enable" else "disable"} $name"
}
