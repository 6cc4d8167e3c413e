package com.fenvolia.taskerm.util

/**
 * How far a transfer has come: bytes done out of totalSize (null when the size is unknown), or a
 * message to show instead.
 */
data class TransferProgress @JvmOverloads constructor(
    val totalSize: Long?,
    val currentSize: Long,
    val message: String? = null
) {
    val total: Long? get() = totalSize
    val progress: Long get() = currentSize
    val finished: Boolean get() = totalSize != null && currentSize >= totalSize
}
