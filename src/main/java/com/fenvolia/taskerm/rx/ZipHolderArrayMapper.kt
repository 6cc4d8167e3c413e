/*
 * Casts each element of an Object array to ZipHolder and returns the results as a new array. An
 * element that is not a ZipHolder makes the cast throw ClassCastException.
 */
package com.fenvolia.taskerm.rx

import io.reactivex.functions.Function

object ZipHolderArrayMapper :
	Function<Array<Any?>, Array<ZipHolder<*>>> {
	private fun Array<Any?>.toZipHolders(): Array<ZipHolder<*>> {
		return map { it as ZipHolder<*> }.toTypedArray()
	}

	override fun apply(t: Array<Any?>): Array<ZipHolder<*>> {
		return t.toZipHolders()
	}
}
