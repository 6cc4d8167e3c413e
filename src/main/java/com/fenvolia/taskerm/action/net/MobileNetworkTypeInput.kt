package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.net.NetworkType

/** Arguments of Mobile Network Type, in argument order: the network type and the SIM card (1 or 2; the default SIM when unset). */
class MobileNetworkTypeInput(
    @get:TaskerInputField(argNo = 0) var type: NetworkType? = null,
    @get:TaskerInputField(argNo = 1) var simCard: Int? = null
)
