package com.fenvolia.taskerm.action.input

import com.fenvolia.taskerm.util.Shell
import com.fenvolia.taskerm.util.SimpleResult

/** Runs an "input ..." shell command (it needs a privileged shell) and gives its outcome as a result. */
internal fun runInputCommand(command: String): SimpleResult = Shell.runCommand(command).blockingGet().toSimpleResult()

/** "input keyevent" with the given key codes, sent one after the other. */
internal fun runKeyEvents(vararg keyCodes: Int): SimpleResult = runInputCommand("input keyevent ${keyCodes.joinToString(" ")}")
