package com.fenvolia.taskerm.action.phone

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** Whether a screened call may ring through. */
enum class AllowType { Allow, Disallow }

/**
 * How to answer the call being screened: allow or disallow it, and on top of that reject it,
 * silence it, or keep it out of the call log or the notifications.
 */
class InputCallScreening(
    @get:TaskerInputField(argNo = 0) var allowType: AllowType? = null,
    @get:TaskerInputField(argNo = 1) var reject: Boolean = false,
    @get:TaskerInputField(argNo = 2) var silence: Boolean = false,
    @get:TaskerInputField(argNo = 3) var skipLog: Boolean = false,
    @get:TaskerInputField(argNo = 4) var skipNotification: Boolean = false
)
