package com.fenvolia.taskerm.util

import java.io.InterruptedIOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeoutException

/** The throwable, its cause, the cause's cause and so on. */
fun Throwable.causeChain(): Sequence<Throwable> = generateSequence(this) { it.cause?.takeIf { cause -> cause !== it } }

/** Whether it, or a throwable it was caused by, is a timeout. */
val Throwable.isTimeout: Boolean
    get() = causeChain().any { it is TimeoutException || it is InterruptedIOException && it.message?.contains("timeout", true) == true }

/** The class, message and stack trace, for the log. */
fun Throwable.toLogString(): String {
    val writer = StringWriter()
    printStackTrace(PrintWriter(writer))
    return writer.toString()
}

/**
 * The enum constant of clazz that this key names: its index in the enum (as a spinner argument
 * stores it) or its name, any case. Null for no key, a class that isn't an enum or no match.
 */
fun <T> String?.fromKey(clazz: Class<T>): T? {
    val key = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val values = clazz.enumConstants ?: return null
    key.toIntOrNull()?.let { return values.getOrNull(it) }
    return values.firstOrNull { (it as Enum<*>).name.equals(key, true) }
}

/** The class and message, on one line, e.g. "IllegalStateException: not ready". */
fun Throwable.describeThrowable(): String = "${javaClass.simpleName}: $message"
