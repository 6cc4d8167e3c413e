@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import com.google.android.gms.tasks.Task
import io.reactivex.Single

/** Waits for the Play services task: its result, or its exception as the error. */
fun <T> Task<T>.toSingle(): Single<T> = Single.create { emitter ->
    addOnCompleteListener { task ->
        val result = if (task.isSuccessful) task.result else null
        when {
            result != null -> emitter.onSuccess(result)
            task.isSuccessful -> emitter.onError(NullPointerException("Task gave no result"))
            else -> emitter.onError(task.exception ?: RuntimeException("Task failed"))
        }
    }
}

/** Waits for a Play services task that gives no result: success, or its exception as the error. */
val Task<Void>.singleVoid: Single<SuccessResult>
    get() = Single.create { emitter ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) emitter.onSuccess(SuccessResult())
            else emitter.onError(task.exception ?: RuntimeException("Task failed"))
        }
    }
