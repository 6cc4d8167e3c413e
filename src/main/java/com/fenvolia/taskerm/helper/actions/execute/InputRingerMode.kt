package com.fenvolia.taskerm.helper.actions.execute

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** Ringer Mode's arguments: the mode (0 silent, 1 vibrate, 2 normal) and whether Do Not Disturb may change with it. */
class InputRingerMode(
    @get:TaskerInputField(argNo = 0) var mode: Int? = null,
    @get:TaskerInputField(argNo = 1) var ignoreDnd: Boolean? = null
)
