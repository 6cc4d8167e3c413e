/*
 * Error mapper for onErrorResumeNext: a TimeoutException becomes a MessageException naming the
 * camera id, and every other error passes through unchanged.
 */
package com.fenvolia.taskerm.util

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeoutException

internal class TorchTimeoutMapper(private val cameraId: String) :
    Function<Throwable, SingleSource<out Boolean>> {
    override fun apply(throwable: Throwable): SingleSource<out Boolean> {
        return if (throwable is TimeoutException)
            Single.error(MessageException("Timeout getting camera status for camera id $cameraId"))
        else Single.error(throwable)
    }
}
