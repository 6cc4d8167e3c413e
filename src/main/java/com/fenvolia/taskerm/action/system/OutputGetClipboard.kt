/*
 * Exposes a ClipboardResult as output variables, reading its text and MIME types afresh on every
 * getter call.
 */
package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.clipboard.ClipboardResult
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** The clipboard's contents as output variables. */
@TaskerOutputObject
class OutputGetClipboard(private val result: ClipboardResult) {
    @get:TaskerOutputVariable("cl_text")
    val text: String? get() = result.text

    /**
     * Copies the list into a new array on each read.
     */
    @get:TaskerOutputVariable("cl_mime_types")
    val mimeTypes: Array<String> get() = result.mimeTypes.toTypedArray()
}
