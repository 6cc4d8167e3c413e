package com.fenvolia.taskerm.helper.actions.execute

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.Toggle

/**
 * Torch's arguments: arg 0 turns the torch on, off or toggles it (the executor reads it with
 * getBoolArg), arg 1 is the flash level, used from Android 13 on.
 */
class InputTorch(
    @get:TaskerInputField(argNo = 0) var set: Toggle? = null,
    @get:TaskerInputField(argNo = 1) var level: String? = null
)
