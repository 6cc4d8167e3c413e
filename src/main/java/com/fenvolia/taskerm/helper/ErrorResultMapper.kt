/*
 * Turns any error from a Single into a successful SimpleResultError, so the stream ends with a
 * result value rather than an error.
 */
package com.fenvolia.taskerm.helper

import com.fenvolia.taskerm.util.SimpleResultError
import io.reactivex.Single
import io.reactivex.functions.Function

internal object ErrorResultMapper : Function<Throwable, Single<SimpleResultError>> {
    override fun apply(it: Throwable): Single<SimpleResultError> {
        return Single.just(SimpleResultError(it))
    }
}
