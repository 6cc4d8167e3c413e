package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.Toggle

/** Arguments of Wifi Tether, in argument order: on, off or toggle, and whether Wi-Fi stays on while the hotspot is on. */
class WifiTetherInput(
    @get:TaskerInputField(argNo = 0) var action: Toggle? = null,
    @get:TaskerInputField(argNo = 1) var keepWifi: Boolean? = null
)
