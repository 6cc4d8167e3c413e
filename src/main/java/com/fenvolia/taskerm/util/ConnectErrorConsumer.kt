/*
 * Subscription error callback that fails a SingleSubject with the received throwable; bondToDevice
 * uses it for errors raised while finding a device.
 */
package com.fenvolia.taskerm.util

import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject

internal class ConnectErrorConsumer<T>(private val subject: SingleSubject<T>) :
        Consumer<Throwable> {

    override fun accept(t: Throwable) {
        reportError(t)
    }

    fun reportError(t: Throwable) {
        subject.onError(t)
    }
}
