package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** Input of ADB Wifi: the command to send (arg 1), which AdbWifiActionEdit can build from a ready-made command. */
class AdbWifiInput(
    @get:TaskerInputField(argNo = 1) var command: String? = null
)
