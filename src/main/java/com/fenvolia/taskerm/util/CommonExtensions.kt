/*
 * Provides stateless top-level helpers that Java callers reach as static methods of the
 * ResourceStrings facade class, which this file shares with the other files that carry the same
 * JvmName and JvmMultifileClass annotations. Most are one-line wrappers over the Kotlin standard
 * library, and several are aliases that only call a sibling, so each name gives the same result.
 * None of them keeps state. The only I/O is in getMd5, which drains and closes the stream it is
 * given, and escapeForJson, which serializes through GsonHolder.
 */
@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import android.net.Uri
import com.fenvolia.taskerm.json.GsonHolder
import android.util.Base64
import android.widget.Toast
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

// Small helpers on strings, collections, numbers, bytes and enums.

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

/**
 * Java callers reach this collection overload by this name instead of nullIfEmpty.
 */
@JvmName("nullIfEmptyList")
fun <T, C : Collection<T>> C?.nullIfEmpty(): C? = if (isNullOrEmpty()) null else this

fun <T, C : Collection<T>> C?.orNullIfEmpty(): C? = if (isNullOrEmpty()) null else this

@JvmName("nullIfEmptyArray")
fun <T> Array<T>?.nullIfEmpty(): Array<T>? = if (isNullOrEmpty()) null else this

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String?.hasContent(): Boolean = !isNullOrBlank()

fun Boolean?.isTrue(): Boolean = this == true

@JvmName("isTrueValue")
fun isTrue(value: Boolean?): Boolean = value == true

fun Any?.toStringOrNull(): String? = this?.toString()

fun String.remove(text: String): String = replace(text, "")

/** Drops quote from both ends when the string starts and ends with it. */
fun unquote(text: String, quote: String): String =
    if (text.length >= 2 * quote.length && text.startsWith(quote) && text.endsWith(quote))
        /**
         * For example, unquote("\"ab\"", "\"") gives "ab". The length check keeps a lone "\""
         * unchanged, because one quote must not count as both the opening and the closing one.
         */
        text.substring(quote.length, text.length - quote.length)
    else text

fun String.containsAny(vararg parts: String): Boolean = parts.any { contains(it) }

fun String.containsAnyOf(vararg parts: String): Boolean = containsAny(*parts)

fun String.ensureEndsWith(suffix: String): String = if (endsWith(suffix)) this else this + suffix

/** Escapes the text for use inside a JSON string literal (without the surrounding quotes). */
fun String.escapeForJson(): String {
    // A string serialized to JSON comes back wrapped in quotes, with the characters inside already
    // escaped.
    val quoted = GsonHolder.get().toJson(this)
    // Cuts off the first and last character, which are the surrounding quotes, so "a\"b" becomes
    // a\"b.
    return quoted.substring(1, quoted.length - 1)
}

fun String?.looksLikeJson(): Boolean {
    val trimmed = this?.trim() ?: return false
    // Only the first and last characters are checked, after trimming; nothing is parsed, so "{ not
    // json }" also counts.
    return (trimmed.startsWith("{") && trimmed.endsWith("}")) || (trimmed.startsWith("[") && trimmed.endsWith("]"))
}

fun <T> T.isAnyOf(vararg values: T): Boolean = values.contains(this)

fun <T> T.isOneOf(vararg values: T): Boolean = values.contains(this)

fun <T> T.isIn(vararg values: T): Boolean = values.contains(this)

/** Adds item unless the collection already holds an equal one. */
fun <T> MutableCollection<T>.addUnique(item: T): Boolean = if (contains(item)) false else add(item)

/**
 * A null side counts as empty; order and duplicates are kept, with first's items before second's.
 */
fun <T> combine(first: Collection<T>?, second: Iterable<T>?): List<T> = (first ?: emptyList()) + (second ?: emptyList())

fun <T> findByName(items: Collection<T>, name: String?, nameGetter: (T) -> String?): T? =
    items.firstOrNull { nameGetter(it) == name }

fun <T> findMatch(items: Iterable<T>, value: String?, valueGetter: (T) -> String?): T? =
    items.firstOrNull { valueGetter(it) == value }

/**
 * Sets value only while the reference holds null and returns false if any value is already there,
 * so only the first caller wins.
 */
fun <T> setIfNull(reference: AtomicReference<T>, value: T): Boolean = reference.compareAndSet(null, value)

/**
 * For example, 7 gives "07", while 123 stays "123" because padStart never truncates.
 */
fun pad2With0(value: Int): String = value.toString().padStart(2, '0')

fun padYear(value: Int): String = value.toString().padStart(4, '0')

/**
 * Locale.US keeps "." as the decimal separator whatever the device language, so format(3.14159, 2)
 * gives "3.14".
 */
fun format(value: Double, decimals: Int): String = String.format(Locale.US, "%.${decimals}f", value)

fun format(value: Double): String = value.toString()

/**
 * BigDecimal.valueOf starts from the double's shortest decimal text, so round(2.675, 2) gives
 * 2.68, where rounding the binary value would give 2.67.
 */
fun round(value: Double, decimals: Int): Double = java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).toDouble()

fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

/** Maps value from the range fromMin..fromMax onto toMin..toMax, optionally kept inside the target range. */
fun mapRange(value: Number, fromMin: Number, fromMax: Number, toMin: Number, toMax: Number, clampMin: Boolean, clampMax: Boolean): Double {
    // A zero span (fromMin == fromMax) is not rejected; the double division then yields Infinity
    // or NaN instead of throwing.
    val fromSpan = fromMax.toDouble() - fromMin.toDouble()
    // For example, mapRange(5, 0, 10, 100, 200, …) gives 100 + 5 * 100 / 10 = 150.
    var result = toMin.toDouble() + (value.toDouble() - fromMin.toDouble()) * (toMax.toDouble() - toMin.toDouble()) / fromSpan
    // low and high are ordered so clamping also works for a reversed target: mapRange(12, 0, 10,
    // 200, 100, true, true) computes 80 and is raised to 100.
    val low = minOf(toMin.toDouble(), toMax.toDouble())
    val high = maxOf(toMin.toDouble(), toMax.toDouble())
    if (clampMin && result < low) result = low
    if (clampMax && result > high) result = high
    return result
}

/** A toast duration: the LENGTH_SHORT/LENGTH_LONG constants become their usual times, others are taken as milliseconds. */
fun toDurationMillis(duration: Int): Long = when (duration) {
    // The toast constants are 0 and 1, so a wish for a 0 or 1 ms duration is read as a constant
    // here.
    Toast.LENGTH_SHORT -> 2000L
    Toast.LENGTH_LONG -> 3500L
    else -> duration.toLong()
}

fun Int.toDelayMillis(): Long = toDurationMillis(this)

/**
 * "%02X" on a Byte prints its unsigned value in uppercase, so the bytes 0x0A and -1 give "0AFF".
 */
fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

fun toHexStringWithColons(bytes: ByteArray): String = bytes.joinToString(":") { "%02X".format(it) }

/**
 * NO_WRAP keeps the encoded text on one line with no line breaks.
 */
fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

/** MD5 of everything left in the stream, as lowercase hex; null without a stream. */
fun getMd5(stream: InputStream?): String? {
    stream ?: return null
    val digest = MessageDigest.getInstance("MD5")
    // use closes the stream once it is fully read, even when a read throws.
    stream.use {
        val buffer = ByteArray(8192)
        while (true) {
            val read = it.read(buffer)
            if (read < 0) break
            // Only the read count is fed to the digest, so the stale end of the buffer after a
            // short read is ignored.
            digest.update(buffer, 0, read)
        }
    }
    // A 16-byte MD5 digest becomes 32 lowercase hex characters.
    return digest.digest().joinToString("") { "%02x".format(it) }
}

fun getQueryParameters(uri: Uri?): HashMap<String, String> {
    val map = HashMap<String, String>()
    // A null uri yields an empty, still mutable map rather than null.
    uri ?: return map
    for (name in uri.queryParameterNames) {
        // For a name that appears more than once, only its first value is kept; a missing value is
        // stored as "".
        map[name] = uri.getQueryParameter(name) ?: ""
    }
    return map
}

// Enum constants by ordinal; null when out of range.

fun <T : Enum<T>> enumFromOrdinal(ordinal: Int, clazz: Class<T>): T? = clazz.enumConstants?.getOrNull(ordinal)

fun <T : Enum<T>> enumOf(ordinal: Int, clazz: Class<T>): T? = enumFromOrdinal(ordinal, clazz)

fun <T : Enum<T>> toEnum(ordinal: Int, clazz: Class<T>): T? = enumFromOrdinal(ordinal, clazz)

/** The constant with this name (case-insensitive), or null. */
fun <T : Enum<T>> String?.toEnum(clazz: Class<T>): T? = clazz.enumConstants?.firstOrNull { it.name.equals(this, true) }

/**
 * Returns true when the collection changed.
 */
fun <T> MutableCollection<T>.addAllItems(vararg items: T): Boolean = addAll(items)
