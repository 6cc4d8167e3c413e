package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.net.NetworkType2

/**
 * Arguments of Query Network Data, in argument order: the network type, the start and end times
 * (milliseconds), the packages (slash separated; all apps when empty) and the SIM's subscriber id,
 * which only counts for mobile data.
 */
class NetworkDataInput(
    @get:TaskerInputField(argNo = 0) var networkType: NetworkType2? = null,
    @get:TaskerInputField(argNo = 1) var from: Long? = null,
    @get:TaskerInputField(argNo = 2) var to: Long? = null,
    @get:TaskerInputField(argNo = 3) var packageName: String? = null,
    @get:TaskerInputField(argNo = 4) var simCard: String? = null
) {
    val simCardIfMobile: String? get() = if (networkType?.name.equals("mobile", true)) simCard else null
}
