package com.fenvolia.taskerm.util

/**
 * Factories for what components hold and start only on first use: named background threads
 * (Logger2) and resettable lazy values (ValueHolder).
 */
object Lazies {
    @JvmStatic
    fun logger(name: String) = Logger2(name)

    @JvmStatic
    fun create(name: String) = Logger2(name)

    @JvmStatic
    fun createLogger(name: String) = Logger2(name)

    @JvmStatic
    fun newThread(name: String) = Logger2(name)

    @JvmStatic
    fun handlerThread(name: String) = Logger2(name)

    @JvmStatic
    fun getSchedulable(name: String): Schedulable<*> = Logger2(name)

    @JvmStatic
    fun <T> holder(initializer: () -> T) = ValueHolder(initializer)

    @JvmStatic
    fun <T> valueHolder(initializer: () -> T) = ValueHolder(initializer)

    @JvmStatic
    fun <T> resettableLazy(initializer: () -> T) = ValueHolder(initializer)
}

fun logger(name: String) = Logger2(name)

fun <T> valueHolder(initializer: () -> T) = ValueHolder(initializer)
