/*
 * Wraps any value in a ZipHolder through its one-argument constructor so it can be used as an Rx
 * mapping function.
 */
package com.fenvolia.taskerm.rx

import io.reactivex.functions.Function

object ZipHolderWrapper :
	Function<Any, ZipHolder<Any>> {
	private fun <T> T.wrapZipHolder(): ZipHolder<T> = ZipHolder(this)
	override fun apply(t: Any): ZipHolder<Any> {
		return t.wrapZipHolder()
	}
}
