package com.fenvolia.taskerm.file

import java.io.File

/** A local folder that files are put into. */
class Directory(val file: File) {
    val isDirectory get() = file.isDirectory
}
