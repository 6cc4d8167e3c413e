package com.fenvolia.taskerm.util

/**
 * A lazy value that can be dropped with reset, so that the next read creates it again.
 */
class ValueHolder<T>(private val initializer: () -> T) {
    private var holder: Lazy<T> = lazy(initializer)

    val value: T
        get() = synchronized(this) { holder }.value

    fun get(): T = value

    fun reset() {
        synchronized(this) { holder = lazy(initializer) }
    }
}
