package com.fenvolia.taskerm.rx

import com.fenvolia.taskerm.util.HandlerThreadHolder
import io.reactivex.Observable

// Moving streams onto a HandlerThreadHolder's thread, like the Loggable overloads in RxHelper.

fun <T> Observable<T>.observeIn(holder: HandlerThreadHolder): Observable<T> = observeOn(holder.scheduler)

fun <T> Observable<T>.subscribeIn(holder: HandlerThreadHolder): Observable<T> = subscribeOn(holder.scheduler)

fun <T> Observable<T>.observeAndSubscribeIn(holder: HandlerThreadHolder): Observable<T> =
    subscribeOn(holder.scheduler).observeOn(holder.scheduler)
