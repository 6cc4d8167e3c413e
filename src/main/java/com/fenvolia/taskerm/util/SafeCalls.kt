@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

// Runs a block and turns any throwable into null (or a default); onError sees the throwable first.
// Java callers use the masked forms: bit 1 of mask set means onError/default takes its default.

inline fun <T> tryOrNull(block: () -> T): T? = try {
    block()
} catch (e: Throwable) {
    null
}

fun <T> tryOrNull(onError: ((Throwable) -> Any?)?, block: () -> T): T? = try {
    block()
} catch (e: Throwable) {
    onError?.invoke(e)
    null
}

@JvmName("tryOrNull")
fun <T> tryOrNullMasked(onError: ((Throwable) -> Any?)?, block: () -> T, mask: Int, marker: Any?): T? =
    tryOrNull(if (mask and 1 != 0) null else onError, block)

@JvmName("tryOrNull\$default")
fun <T> tryOrNullDefault(onError: ((Throwable) -> Any?)?, block: () -> T, mask: Int, marker: Any?): T? =
    tryOrNullMasked(onError, block, mask, marker)

fun <T> runSafely(block: () -> T): T? = tryOrNull(null, block)

@JvmName("runSafely")
fun <T> runSafelyMasked(onError: ((Throwable) -> Any?)?, block: () -> T, mask: Int, marker: Any?): T? =
    tryOrNullMasked(onError, block, mask, marker)

@JvmName("safely")
fun <T> safelyMasked(onError: ((Throwable) -> Any?)?, block: () -> T, mask: Int, marker: Any?): T? =
    tryOrNullMasked(onError, block, mask, marker)

@JvmName("runOrNull\$default")
fun <T> runOrNullDefault(onError: ((Throwable) -> Any?)?, block: () -> T, mask: Int, marker: Any?): T? =
    tryOrNullMasked(onError, block, mask, marker)

@JvmName("run")
fun <T> runMasked(onError: ((Throwable) -> Any?)?, block: () -> T, mask: Int, marker: Any?): T? =
    tryOrNullMasked(onError, block, mask, marker)

/** The block's value, or default when it throws. */
fun <T> runSafelyDefaultValue(default: T? = null, block: () -> T): T? = tryOrNull(block) ?: default

fun <T> orDefault(block: () -> T): T? = tryOrNull(block)

@JvmName("valueOrDefault\$default")
fun <T> valueOrDefaultDefault(default: T?, block: () -> T?, mask: Int, marker: Any?): T? =
    tryOrNull(block) ?: if (mask and 1 != 0) null else default
