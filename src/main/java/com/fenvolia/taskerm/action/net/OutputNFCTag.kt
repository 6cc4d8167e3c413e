package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** The tag scanned last: its id (plain and with colons), its payload, its technologies and whether it is still in range. */
@TaskerOutputObject(varPrefix = "nfc")
class OutputNFCTag(
    @get:TaskerOutputVariable("id")
    val id: String?,
    @get:TaskerOutputVariable("id_with_colons")
    val idWithColons: String?,
    @get:TaskerOutputVariable("payload")
    val payload: String?,
    @get:TaskerOutputVariable("tech_types")
    val techTypes: Array<String>?,
    @get:TaskerOutputVariable("present")
    val present: Boolean
)
