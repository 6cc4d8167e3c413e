package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** Arguments of Ping, in argument order: the host, how many pings, and the variables for the min, max and average times. */
class PingInput(
    @get:TaskerInputField(argNo = 0) var host: String? = null,
    @get:TaskerInputField(argNo = 1) var count: Int? = null,
    @get:TaskerInputField(argNo = 2) var varMin: String? = null,
    @get:TaskerInputField(argNo = 3) var varMax: String? = null,
    @get:TaskerInputField(argNo = 4) var varAverage: String? = null
)
