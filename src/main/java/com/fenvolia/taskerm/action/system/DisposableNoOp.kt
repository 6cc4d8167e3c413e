/*
 * Function that takes a Disposable and does nothing with it.
 */
package com.fenvolia.taskerm.action.system

import io.reactivex.disposables.Disposable

internal object DisposableNoOp : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) = Unit
}
