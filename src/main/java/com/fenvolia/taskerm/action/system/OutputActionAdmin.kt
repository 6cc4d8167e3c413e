package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** What Device Admin outputs: the operation's result, e.g. whether the app is device owner. */
@TaskerOutputObject(varPrefix = "admin")
class OutputActionAdmin(
    @get:TaskerOutputVariable("result", labelResIdName = "pl_result")
    val result: String?
)
