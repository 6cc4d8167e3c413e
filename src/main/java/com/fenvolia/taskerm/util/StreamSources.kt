/*
 * Picks a ResultConverter by exact class identity, with GenericConverter as the fallback. It also
 * adds helpers that turn a String or File into an InputStream.
 */
@file:JvmName("ResultConverters")

package com.fenvolia.taskerm.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileInputStream

fun <T> converterFor(
    clzz: Class<T>,
    t: T?
): ResultConverter<T> {
    return when {
        clzz === Bitmap::class.java -> BitmapConverter()
        // Only the File converter uses `t`.
        clzz === File::class.java -> FileConverter(t as File)
        clzz === String::class.java -> StringConverter()
        clzz === ByteArray::class.java -> ByteArrayConverter()
        else -> GenericConverter(clzz)
    } as ResultConverter<T>
}

/**
 * Kotlin's `toByteArray()` encodes as UTF-8.
 */
fun String.toInputStream() = toByteArray().inputStream()

fun File.openInputStream() = FileInputStream(this)
