@file:JvmName("UtilCoroutinesKt")

package com.fenvolia.taskerm.coroutines

import com.fenvolia.taskerm.rx.emitError
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// runs 'block' in the coroutine context given by Dispatchers.IO
suspend fun <T> withDispatcher(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO, block)

/**
 * Subscribes right away and resumes with the value or the error.
 */
suspend fun <T> Single<T>.await(): T {
    return suspendCancellableCoroutine { cont ->
        val disposable = subscribe({ cont.resume(it) }, { error -> cont.resumeWithException(error) })
        // Cancelling the coroutine disposes the subscription.
        cont.invokeOnCancellation {
            disposable.dispose()
        }
    }
}

/**
 * The block starts as soon as this is called, not on subscribe. The subject keeps the outcome for
 * later subscribers.
 */
fun <T> (suspend () -> T).singleFromBlock(
    scope: CoroutineScope
): Single<T> {
    val subject : SingleSubject<T> = SingleSubject.create()
    scope.launch(Dispatchers.IO) {
        try {
            this@singleFromBlock.invoke().let { subject.onSuccess(it!!) }
        }
        catch (e: Throwable) {
            subject.emitError(e)
        }
    }
    return subject
}

fun <T> singleFromBlock(
    scope: CoroutineScope,
    block: suspend () -> T,
) = block.singleFromBlock(scope)

/** The block's result as a Single; the block runs on the IO dispatcher in scope. */
fun <T> (suspend () -> T).withDispatcher(scope: CoroutineScope): Single<T> = singleFromBlock(scope)

/** The value of single, awaited without blocking; the same as single.await(). */
@JvmName("awaitSingle")
suspend fun <T> await(single: Single<T>): T = single.await()
