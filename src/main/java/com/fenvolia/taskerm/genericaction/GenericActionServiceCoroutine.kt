/*
 * Lets a subclass write its service work as a suspend function. execute launches that function in
 * the given scope and returns a SingleSubject at once. The subject later receives the result, or
 * any thrown error, cancellation included.
 */
package com.fenvolia.taskerm.genericaction

import android.app.Service
import com.fenvolia.taskerm.util.SimpleResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

abstract class GenericActionServiceCoroutine(id: String = UUID.randomUUID().toString()) : GenericActionService(id) {
    override fun execute(service: Service, coroutineScope: CoroutineScope): Single<SimpleResult> {
        val resultSubject = SingleSubject.create<SimpleResult>()
        coroutineScope.launch {
            try {
                val result = execute(service)
                resultSubject.onSuccess(result)
            } catch (e: Throwable) {
                resultSubject.onError(e)
            }
        }
        return resultSubject
    }

    abstract suspend fun execute(service: Service): SimpleResult
}
