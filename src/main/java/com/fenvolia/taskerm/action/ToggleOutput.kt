package com.fenvolia.taskerm.action

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** What a toggle action outputs: the state it left the setting in. */
@TaskerOutputObject
class ToggleOutput(
    @get:TaskerOutputVariable("new_state", labelResIdName = "pl_set")
    val newState: Boolean
)
