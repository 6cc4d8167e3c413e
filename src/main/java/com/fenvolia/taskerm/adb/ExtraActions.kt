package com.fenvolia.taskerm.adb

/** The ready-made commands that the shell action lists after typing a command and overlays. */
class ExtraActions : AdbCommandList()
