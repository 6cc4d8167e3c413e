package com.fenvolia.taskerm.util

/**
 * Something that owns a worker thread on which work of type T is scheduled.
 */
interface Schedulable<T> {
    val schedulableHandler: Loggable<T>
}
