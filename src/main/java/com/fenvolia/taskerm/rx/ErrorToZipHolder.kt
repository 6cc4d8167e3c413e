/*
 * Turns any error into a successful Single that carries a ZipHolder built around that Throwable.
 */
package com.fenvolia.taskerm.rx

import io.reactivex.Single
import io.reactivex.functions.Function

object ErrorToZipHolder : Function<Throwable, Single<ZipHolder<Any>>> {
	override fun apply(t: Throwable): Single<ZipHolder<Any>> {
		return Single.just(ZipHolder<Any>(null, t, 1, null))
	}
}
