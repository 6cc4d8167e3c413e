package com.fenvolia.taskerm.util

/**
 * Something that owns a worker thread on which work of type T is scheduled.
 */
interface Schedulable<T> {
    val schedulableHandler: Loggable<T>

    /** The handler of the worker thread, for callbacks that Android posts to a Handler. */
    fun getHandler(): android.os.Handler

    /** Ends the worker thread once the work already queued is done. */
    fun release()
}
