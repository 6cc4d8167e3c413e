package com.fenvolia.taskerm.storage

import android.content.Context
import java.io.File

/** Makes a folder ready to be written to by creating it and its parents. */
class FolderPreparation(private val folder: File) {
    fun execute(context: Context): Boolean = folder.isDirectory || folder.mkdirs()
}

/** What has to be done before this folder can be written to, or null when it already exists. */
fun File.resolve(context: Context): FolderPreparation? = if (isDirectory) null else FolderPreparation(this)
