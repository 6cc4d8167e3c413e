package com.fenvolia.taskerm.action.googledrive

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import java.io.File

/** Arguments of Google Drive Upload, in argument order after the output variables prefix. */
class GoogleDriveUploadInput(
    @get:TaskerInputField(argNo = 1) var account: String? = null,
    @get:TaskerInputField(argNo = 2) var dataOrFile: String? = null,
    @get:TaskerInputField(argNo = 3) var fileName: String? = null,
    @get:TaskerInputField(argNo = 4) var folder: String? = null,
    @get:TaskerInputField(argNo = 5) var contentName: String? = null,
    @get:TaskerInputField(argNo = 6) var overwriteIfExists: Boolean? = null,
    @get:TaskerInputField(argNo = 7) var publiclyShareFile: Boolean? = null,
    @get:TaskerInputField(argNo = 8) var mimeType: String? = null
) {
    /** True when the data or file is a local folder, whose files are all uploaded. */
    fun isMultiple(): Boolean = dataOrFile?.let { File(it).isDirectory } ?: false
}
