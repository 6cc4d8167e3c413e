/*
 * Acts as the scan stream's error handler: when hasTimeoutCause accepts the throwable, the stream
 * is replaced by an empty, completed one, and any other error is re-emitted unchanged.
 */
package com.fenvolia.taskerm.util

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// A scan that times out simply completes instead of failing
internal object NotFoundFallback
        : Function<Throwable, ObservableSource<out BluetoothDeviceInfo>> {
    override fun apply(t: Throwable): ObservableSource<out BluetoothDeviceInfo> =
        emptyOnNotFound(t)

    fun emptyOnNotFound(t: Throwable): ObservableSource<out BluetoothDeviceInfo> =
        if (hasTimeoutCause(t))
            Observable.empty<BluetoothDeviceInfo>()
        else
            Observable.error<BluetoothDeviceInfo>(t)
}
