package com.fenvolia.taskerm.file

import java.io.File

/** A local file or folder, as a result that names it. */
class FileWrapper(val file: File) {
    /** True when the app can both read and write it. */
    fun hasAccess(): Boolean = file.canRead() && file.canWrite()
}
