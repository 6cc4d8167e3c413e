@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import android.content.Context
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

// Files and streams: paths, copying with progress, cache files.

fun pathOf(file: File): String = file.absolutePath

/** A file in the app's private files folder. */
fun Context.getFile(name: String): File = File(filesDir, name)

/** The file at path (relative paths start at the external storage root); null for an empty path. */
fun getFile(path: String?): File? = CacheFileUtils.toFile(path)

/** Copies the rest of the stream, telling listener the bytes done so far; returns the bytes copied. */
fun InputStream.copyTo(out: OutputStream, listener: ProgressListener?, bufferSize: Int = 8192): Long {
    val buffer = ByteArray(bufferSize)
    var copied = 0L
    while (true) {
        val read = read(buffer)
        if (read < 0) break
        out.write(buffer, 0, read)
        copied += read
        listener?.progress = copied
    }
    return copied
}

@JvmName("copyTo")
fun copyToMasked(stream: InputStream, out: OutputStream, listener: ProgressListener?, bufferSize: Int, mask: Int, marker: Any?): Long =
    stream.copyTo(out, listener, if (mask and 4 != 0) 8192 else bufferSize)

/** Copies at most maxBytes bytes; returns the bytes copied. */
fun InputStream.copyTo(out: OutputStream, maxBytes: Int, bufferSize: Int): Long {
    val buffer = ByteArray(bufferSize)
    var copied = 0L
    while (copied < maxBytes) {
        val read = read(buffer, 0, minOf(bufferSize.toLong(), maxBytes - copied).toInt())
        if (read < 0) break
        out.write(buffer, 0, read)
        copied += read
    }
    return copied
}

/** Writes the stream into file and closes both; returns the bytes written. */
fun copyToFile(stream: InputStream, file: File): Long = stream.use { input -> file.outputStream().use { input.copyTo(it, null) } }

/** Writes the bytes to a file in the cache folder (a new random name unless one is given). */
fun ByteArray.toCacheFile(context: Context, name: String?, folder: String?): File {
    val file = CacheFileUtils.createCacheFile(context, name ?: UUID.randomUUID().toString(), folder)
    file.writeBytes(this)
    return file
}

@JvmName("toCacheFile\$default")
fun toCacheFileDefault(bytes: ByteArray, context: Context, name: String?, folder: String?, mask: Int, marker: Any?): File =
    bytes.toCacheFile(context, if (mask and 2 != 0) null else name, if (mask and 4 != 0) null else folder)

fun File.listFilesRecursive(): List<File> = walkTopDown().filter { it.isFile }.toList()

/** This file's path relative to base. */
fun File.getRelativePath(base: File): String = relativeTo(base).path
