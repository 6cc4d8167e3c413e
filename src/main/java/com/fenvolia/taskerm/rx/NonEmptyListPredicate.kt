/*
 * An Rx predicate that passes a list only when it holds at least one element.
 */
package com.fenvolia.taskerm.rx

import io.reactivex.functions.Predicate

internal object NonEmptyListPredicate : Predicate<List<*>> {
	private fun List<*>.hasItems() = any()
	override fun test(t: List<*>): Boolean {
		return t.hasItems()
	}
}
