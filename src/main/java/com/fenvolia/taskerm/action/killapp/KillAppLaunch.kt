package com.fenvolia.taskerm.action.killapp

import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import io.reactivex.Single

/** Runs a suspending block for an executor of this package as a Single, on the service's coroutine scope. */
internal fun <T> TaskerActionExecutor<*>.launch(block: suspend () -> T): Single<T> = toSingle(block)
