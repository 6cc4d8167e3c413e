@file:JvmName("RxUtils")

package com.fenvolia.taskerm.rx

import io.reactivex.subjects.SingleSubject

/**
 * Runs block for a subject that has not finished yet; a throwable from block ends the subject
 * with that error. Once the subject has a value or an error, block is skipped.
 */
fun <T> runWithSubject(subject: SingleSubject<T>, block: () -> Unit) {
    if (subject.hasValue() || subject.hasThrowable()) return
    try {
        block()
    } catch (e: Throwable) {
        subject.onError(e)
    }
}
