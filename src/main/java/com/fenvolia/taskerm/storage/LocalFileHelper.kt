package com.fenvolia.taskerm.storage

import android.content.Context
import java.io.File

/** A local file or folder that something is written to; with asFolder a missing path is meant as a folder. */
class LocalFileHelper(val file: File, private val asFolder: Boolean) {
    val path: String get() = file.path
    val isDirectory: Boolean get() = file.isDirectory

    fun exists(): Boolean = file.exists()

    /** Creates the folder itself when it is meant as one, else only the folder the file goes in. */
    fun create(context: Context): Boolean {
        val folder = if (asFolder) file else file.parentFile ?: return true
        return FolderPreparation(folder).execute(context)
    }
}

fun Context.getLocalFileHelper(file: File, asFolder: Boolean = false): LocalFileHelper = LocalFileHelper(file, asFolder)
