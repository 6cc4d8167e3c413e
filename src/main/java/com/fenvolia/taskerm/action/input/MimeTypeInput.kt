package com.fenvolia.taskerm.action.input

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** Input of an action with a MIME type argument (arg 2), which MimeTypeActionEdit lets the user pick. */
class MimeTypeInput(
    @get:TaskerInputField(argNo = 2) var mimeType: String? = null
)
