package com.fenvolia.taskerm.util

import io.reactivex.Scheduler

/**
 * A worker thread that Rx streams can be moved onto through its scheduler.
 */
interface Loggable<T> {
    val handler: Scheduler
}
