package com.fenvolia.taskerm.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fenvolia.taskerm.json.GsonHolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

/** Turns a response body into the result type; the listener follows the bytes read. */
interface ResultConverter<T> {
    fun convert(stream: InputStream, listener: ProgressListener?): T
}

class ByteArrayConverter : ResultConverter<ByteArray> {
    override fun convert(stream: InputStream, listener: ProgressListener?): ByteArray =
        ByteArrayOutputStream().also { stream.copyTo(it, listener) }.toByteArray()
}

class StringConverter : ResultConverter<String> {
    override fun convert(stream: InputStream, listener: ProgressListener?) =
        String(ByteArrayConverter().convert(stream, listener), Charsets.UTF_8)
}

class BitmapConverter : ResultConverter<Bitmap> {
    override fun convert(stream: InputStream, listener: ProgressListener?): Bitmap {
        val bytes = ByteArrayConverter().convert(stream, listener)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw RuntimeException("Response is not an image")
    }
}

/** Writes the body into the given file and gives the file. */
class FileConverter(private val file: File) : ResultConverter<File> {
    override fun convert(stream: InputStream, listener: ProgressListener?): File {
        file.parentFile?.mkdirs()
        file.outputStream().use { stream.copyTo(it, listener) }
        return file
    }
}

/** Reads the body as JSON into the class. */
class GenericConverter<T>(private val clzz: Class<T>) : ResultConverter<T> {
    override fun convert(stream: InputStream, listener: ProgressListener?): T =
        GsonHolder.get().fromJson(StringConverter().convert(stream, listener), clzz)
}
