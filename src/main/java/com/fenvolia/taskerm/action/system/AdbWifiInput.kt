package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/**
 * Input of ADB Wifi: how long to wait for the command's output (arg 0, in seconds; 60 when not set) and the command
 * to send (arg 1), which AdbWifiActionEdit can build from a ready-made command.
 */
class AdbWifiInput(
    @get:TaskerInputField(argNo = 0) var timeoutSeconds: Int? = null,
    @get:TaskerInputField(argNo = 1) var command: String? = null
)
