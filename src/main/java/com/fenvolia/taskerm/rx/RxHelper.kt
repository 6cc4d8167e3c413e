/*
 * Provides RxJava 2 helpers that move work between the IO scheduler, the Android main thread and
 * other schedulers, and that subscribe with one shared error path. Most builders start from
 * Single.just(EMPTY), fromCallable or fromAction, then pick threads with observeOn or subscribeOn,
 * and which of the two a helper uses decides where the work runs. Every subscribe helper sends
 * errors to handleError, which logs them and shows their cause chain on the main thread. The
 * timing operators use publish, so a single upstream subscription feeds both the items and their
 * trigger.
 */
@file:JvmName("RxHelper")

package com.fenvolia.taskerm.rx

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fenvolia.taskerm.util.Loggable
import com.fenvolia.taskerm.util.Schedulable
import com.fenvolia.taskerm.util.runWithContext
import android.app.Activity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.TaskerUtil
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A seed value that only starts a Single chain so the next step can hop threads; nothing ever
 * reads it.
 */
private val EMPTY = Object()
@JvmField val IO_SCHEDULER = io.reactivex.schedulers.Schedulers.io()
val MAIN_THREAD_SCHEDULER: Scheduler = AndroidSchedulers.mainThread()


fun getCurrentThread() = Thread.currentThread()

val currentThreadName: String get() = getCurrentThread().name

/**
 * Each call builds a new cached thread pool. Its threads are reused while busy and end after
 * sitting idle, so repeated calls do not share threads.
 */
fun newCachedScheduler(name: String): Scheduler = Schedulers.from(Executors.newCachedThreadPool(NamedThreadFactory(name)))

/**
 * Posting to this handler queues work behind whatever the main looper is already running.
 */
@JvmField val MAIN_HANDLER: Handler = Handler(Looper.getMainLooper())

fun <T> Single<T>.observeOnIo(): Single<T> = observeOn(IO_SCHEDULER)

fun <T> Single<T>.subscribeOnIo(): Single<T> =
	subscribeOn(IO_SCHEDULER)


/**
 * Because observeOn comes before flatMap, runnable is called on an IO thread once the seed arrives
 * there, and the Single it returns is subscribed on that thread.
 */
fun <T> deferSingle(runnable: () -> Single<T>): Single<T> {
	return Single.just(EMPTY).observeOnIo().flatMap { runnable() }
}

/**
 * subscribeOn runs the callable itself on IO, and observeOn also delivers the result on IO rather
 * than on the caller's thread.
 */
fun <T> fromCallableInBackground(runnable: () -> T): Single<T> {
	return Single.fromCallable(runnable).observeOnIo().subscribeOnIo()
}

fun <T> deferSingleOn(scheduler: Scheduler, runnable: () -> Single<T>): Single<T> {
	return Single.just(EMPTY).observeOn(scheduler).flatMap { runnable() }
}

fun <T> fromCallableOn(scheduler: Scheduler, runnable: () -> T): Single<T> {
	return Single.fromCallable(runnable).observeOn(scheduler).subscribeOn(scheduler)
}

/**
 * Disposing the result before the IO thread takes the seed keeps getter from running. The
 * subscription has no error consumer, so an exception from getter goes to RxJava's global error
 * handler.
 */
fun runInBackground(getter: () -> Unit): Disposable {
	return Single.just(EMPTY).observeOnIo().subscribe(Consumer { getter() })
}

/**
 * getter runs on an IO thread inside context.runWithContext.
 */
fun runInBackgroundWithContext(context: Context, getter: () -> Unit): Disposable {
	return runInBackground {
		context.runWithContext { getter() }
	}
}

fun runInBackground(runnable: Runnable): Disposable {
	return runInBackground { runnable.run() }
}

/**
 * The same seed pattern as runInBackground, but on any scheduler the caller passes.
 */
fun runOnScheduler(scheduler: Scheduler, getter: () -> Unit): Disposable {
	return Single.just(EMPTY).observeOn(scheduler).subscribe(Consumer { getter() })
}

fun runOnRunnable(scheduler: Scheduler, runnable: Runnable): Disposable {
	return runOnScheduler(scheduler) { runnable.run() }
}

fun <T> Observable<T>.observeOnIo(): Observable<T> = observeOn(IO_SCHEDULER)

fun <T> Observable<T>.subscribeOnIo(): Observable<T> =
	subscribeOn(IO_SCHEDULER)

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(MAIN_THREAD_SCHEDULER)

fun <T> Observable<T>.subscribeOnIo2(): Observable<T> =
	subscribeOn(IO_SCHEDULER)

/**
 * Moves both the upstream subscription and the downstream delivery onto IO threads.
 */
fun <T> Observable<T>.observeAndSubscribeInBackground() =
	observeOnIo().subscribeOnIo2()

/**
 * The handler property of a Loggable is passed straight to observeOn, so it serves as a Scheduler.
 */
fun <T> Observable<T>.observeOnHandler(handler: Loggable<*>) =
	observeOn(handler.handler)

fun <T> Observable<T>.subscribeOnHandler(handler: Loggable<*>) =
	subscribeOn(handler.handler)

fun <T> Observable<T>.observeAndSubscribeOnHandler(handler: Loggable<*>): Observable<T> =
	observeOnHandler(handler).subscribeOnHandler(handler)

/**
 * Goes through schedulableHandler to whichever overload matches that property's type.
 */
fun <T> Observable<T>.observeOnHandler(handler: Schedulable<*>) =
	observeOnHandler(handler.schedulableHandler)

fun <T> Observable<T>.subscribeOnHandler(handler: Schedulable<*>) =
	subscribeOnHandler(handler.schedulableHandler)

fun <T> Observable<T>.observeAndSubscribeOnHandler(handler: Schedulable<*>): Observable<T> =
	observeOnHandler(handler).subscribeOnHandler(handler)

fun Completable.observeOnIo(): Completable = observeOn(IO_SCHEDULER)

fun Completable.subscribeOnIo(): Completable =
	subscribeOn(IO_SCHEDULER)

/** Runs block when subscribed, on the subscribing thread. */
fun completable(block: () -> Unit): Completable = Completable.fromAction { block() }

/**
 * The action runs on IO at subscription, and completion is reported on IO too.
 */
fun completableInBackground(runnable: () -> Unit) = Completable.fromAction { runnable() }
	.observeOnIo()
	.subscribeOnIo()

fun completableInBackground(runnable: Runnable) = Completable.fromAction { runnable.run() }
	.observeOnIo()
	.subscribeOnIo()

/**
 * Both the action and the completion signal run on the given scheduler.
 */
fun completableOn(scheduler: Scheduler, runnable: Runnable) =
	Completable.fromAction { runnable.run() }
		.observeOn(scheduler)
		.subscribeOn(scheduler)

fun completableOnHandler(handler: Loggable<*>, runnable: Runnable): Completable {
	return completableOn(handler.handler, runnable)
}

/**
 * Goes through schedulableHandler to whichever completableOnHandler overload matches that
 * property's type.
 */
fun completableOnHandler(handler: Schedulable<*>, runnable: Runnable): Completable {
	return completableOnHandler(handler.schedulableHandler, runnable)
}

fun isMainThread(): Boolean = TaskerUtil.isMainThread()
fun isOnMainThread(): Boolean = isMainThread()
fun <T> Single<T>.observeOnMain() = observeOn(MAIN_THREAD_SCHEDULER)
fun <T> Single<T>.subscribeOnMain() = subscribeOn(MAIN_THREAD_SCHEDULER)
fun Completable.observeOnMain() = observeOn(MAIN_THREAD_SCHEDULER)
fun Completable.subscribeOnMain() = subscribeOn(MAIN_THREAD_SCHEDULER)

/**
 * On the main thread getter runs at once, before this returns. Otherwise it is posted and runs
 * later, in queue order, with no way to cancel it.
 */
fun runOnMainThread(getter: () -> Unit) {
	if (isMainThread()) {
		getter()
	} else
		MAIN_HANDLER.post(getter)
}

fun runOnMainThread(getter: Runnable) {
	if (isMainThread())
		getter.run()
	else
		MAIN_HANDLER.post(getter)
}

fun <T> deferSingleOnMain(runnable: () -> Single<T>): Single<T> {
	return Single.just(EMPTY).observeOnMain().flatMap { runnable() }
}

/**
 * On the main thread runnable runs right away, during this call and not at subscription, and an
 * exception it throws reaches the caller directly. Otherwise it runs on main only once the Single
 * is subscribed.
 */
fun <T> singleOnMainThread(runnable: () -> T): Single<T> = if (isMainThread()) {
	Single.just(runnable())
} else {
	Single.fromCallable(runnable).observeOnMain().subscribeOnMain()
}

/**
 * As with singleOnMainThread, on the main thread the work runs eagerly and the Completable is
 * already complete when returned.
 */
fun completableOnMainThread(runnable: () -> Unit) = if (isMainThread()) {
	runnable()
	Completable.complete()
} else {
	Completable.fromAction(runnable).observeOnMain().subscribeOnMain()
}

fun completableOnMainThread(runnable: Runnable) = completableOnMainThread { runnable.run() }

/**
 * A null error is ignored, so callers may pass an optional Throwable.
 */
fun handleError(context: Context, e: Throwable?) {
	if (e == null) return
	TaskerLog.logException("RX", "handleError", e)
	// Follows the cause chain until cause is null and joins the messages. For example,
	// RuntimeException("a") caused by IOException("b") gives "a - b". A missing message shows up
	// as "null".
	generateSequence(e) { it.cause }.joinToString(" - ") { it.message.toString() }.let {
		runOnMainThread {
			TaskerUtil.showMessage(context, it)
		}
	}
}

fun <T> SingleSubject<T>.emitError(error: String) {
	val exception = RuntimeException(error)
	emitError(exception)
}

/**
 * With no observers the error is dropped without a trace, so the subject stays open for a later
 * subscriber.
 */
fun <T> SingleSubject<T>.emitError(error: Throwable) {
	if (!hasObservers()) return
	onError(error)
}

fun <T> PublishSubject<T>.emitError(error: Throwable) {
	if (!hasObservers()) return
	onError(error)
}

// Reports errors and subscribes again so the stream keeps running.
fun <T> Observable<T>.subscribeWithErrorHandler(
	context: Context,
	runnable: Consumer<T>?
): Disposable =
	retry(Predicate { error ->
		// The error has ended this subscription. Subscribing again restarts a cold source from its
		// beginning. retry keeps it under the returned Disposable, so disposing that stops it.
		handleError(context, error)
		true
	}).subscribe(Consumer {
		runnable?.accept(it)
	}, {
		// The retry predicate always answers true, so errors from the source are retried instead
		// of arriving here. This handler runs only if the predicate itself throws.
		handleError(context, it)
	})

/**
 * Resolves to the Consumer overload with its null default, so the value is dropped and only errors
 * are shown.
 */
fun <T> Single<T>.subscribeSafely(context: Context): Disposable {
	return subscribeWithErrorHandler(context)
}

fun <T> Single<T>.subscribeWithErrorHandler(
	context: Context,
	runnable: Consumer<T>? = null
): Disposable =
	subscribe(Consumer {
		runnable?.accept(it)
	}, {
		handleError(context, it)
	})

/**
 * Like the Consumer overload but takes a Kotlin function. Because it has no default, a call with
 * only a context picks the other overload.
 */
fun <T> Single<T>.subscribeWithErrorHandler(context: Context, runnable: ((T) -> Unit)?) =
	subscribe(Consumer {
		runnable?.invoke(it)
	}, {
		handleError(context, it)
	})

/**
 * inline lets block return from the calling function, and the block is skipped when nobody is
 * subscribed.
 */
inline fun <T> SingleSubject<T>.ifObserved(block: () -> Unit) {
	if (!hasObservers()) return
	block()
}

/**
 * Resolves to the Runnable overload with its null default, so completion does nothing and only
 * errors are shown.
 */
fun Completable.subscribeSafely(context: Context) =
	subscribeWithErrorHandler(context)

fun Completable.subscribeWithErrorHandler(context: Context, runnable: (() -> Unit)?) =
	subscribe(Action {
		runnable?.invoke()
	}, {
		handleError(context, it)
	})

fun Completable.subscribeWithErrorHandler(
	context: Context,
	runnable: Runnable? = null
) = subscribe(Action {
	runnable?.run()
}, {
	handleError(context, it)
})

// Completes once no item has arrived for the given time.
fun <T> Observable<T>.takeUntilQuiet(
	time: Long,
	timeUnit: TimeUnit
): Observable<T> =
	publish { publishedItems -> publishedItems.takeUntil(publishedItems.debounce(time, timeUnit)) }

fun <T> Observable<T>.debounceInBackground(time: Long, timeUnit: TimeUnit): Observable<T> =
	debounce(time, timeUnit).observeAndSubscribeInBackground()

fun <T> Observable<T>.throttleInBackground(time: Long, timeUnit: TimeUnit): Observable<T> =
	throttleFirst(time, timeUnit).observeAndSubscribeInBackground()

/**
 * Despite the name, this samples instead of debouncing. With a 100 ms period and items at 0, 30
 * and 60 ms, the 0 ms item passes at once and the 60 ms item passes when the period ends. time
 * must fit in an Int because toInt narrows it.
 */
fun <T> Observable<T>.debounceIntervalInBackground(
	time: Long,
	timeUnit: TimeUnit
): Observable<T> =
	sampleFirstPublish(time.toInt(), timeUnit).observeAndSubscribeInBackground()

fun <T> Observable<T>.bufferInBackground(
	time: Long,
	timeUnit: TimeUnit
): Observable<List<T>> =
	bufferWhenAvailable(time, timeUnit).observeAndSubscribeInBackground()

fun <T> Observable<T>.bufferDebounceInBackground(
	time: Long,
	timeUnit: TimeUnit
): Observable<List<T>> =
	bufferDebounceWhenAvailable(time, timeUnit).observeAndSubscribeInBackground()

/**
 * A timed buffer emits an empty list for any window with no items, and the filter drops those
 * lists.
 */
fun <T> Observable<T>.bufferWhenAvailable(
	time: Long,
	timeUnit: TimeUnit
): Observable<List<T>> =
	buffer(time, timeUnit).filter(NonEmptyTypedListPredicate)

/**
 * Drops any empty list the debounce boundary might produce.
 */
fun <T> Observable<T>.bufferDebounceWhenAvailable(
	time: Long,
	timeUnit: TimeUnit
): Observable<List<T>> =
	bufferDebounce(time, timeUnit).filter(NonEmptyListPredicate)

// Emits the items collected so far each time the source goes quiet for the given time.
fun <T> Observable<T>.bufferDebounce(
	time: Long,
	unit: TimeUnit
): Observable<List<T>> =
	publish { publishedItems ->
		publishedItems.buffer(
			publishedItems.debounce(time, unit).takeUntil(
				publishedItems.ignoreElements().toObservable<T>()
			)
		)
	}

// Lets the first item through at once and debounces the rest.
fun <T> Observable<T>.debounceFirstPublish(time: Int, timeUnit: TimeUnit): Observable<T> =
	publish { publishedItems ->
		publishedItems.take(1).concatWith(
			publishedItems.debounce(time.toLong(), timeUnit)
		)
	}

// Lets the first item through at once and samples the rest.
fun <T> Observable<T>.sampleFirstPublish(time: Int, timeUnit: TimeUnit): Observable<T> =
	publish { publishedItems ->
		publishedItems.take(1).concatWith(
			publishedItems.sample(time.toLong(), timeUnit)
		)
	}

/**
 * groupBy gives each key its own stream, so the first item of every key passes at once and items
 * of one key never hold back another key's items.
 */
fun <T, TKey> Observable<T>.debounceByKey(
	time: Int,
	timeUnit: TimeUnit,
	groupKeyGetter: (T) -> TKey
): Observable<T> =
	groupBy {
		groupKeyGetter(it)
	}.flatMap {
		it.debounceFirstPublish(time, timeUnit)
	}

/**
 * Lets each key's first item through and then drops that key's later items until its window ends.
 * Other keys are not affected.
 */
fun <T, TKey> Observable<T>.throttleByKey(
	time: Int,
	timeUnit: TimeUnit,
	groupKeyGetter: (T) -> TKey
): Observable<T> =
	groupBy {
		groupKeyGetter(it)
	}.flatMap {
		it.throttleFirst(time.toLong(), timeUnit)
	}

/**
 * Ends with NoSuchElementException if the source completes before any item matches.
 */
fun <T> Observable<T>.firstOrErrorWhere(firstFilter: (T) -> Boolean) =
	filter { firstFilter(it) }.firstOrError()

/**
 * Each key collects its own lists, and a list is emitted when that key goes quiet for the given
 * time.
 */
fun <T, TKey> Observable<T>.bufferDebounceByKey(
	time: Int,
	timeUnit: TimeUnit,
	groupKeyGetter: (T) -> TKey
): Observable<List<T>> =
	groupBy {
		groupKeyGetter(it)
	}.flatMap {
		it.bufferDebounce(time.toLong(), timeUnit)
	}

// Retries up to maxRetries times, waiting the given delay before each retry.
fun <T> Single<T>.retryWithDelay(
	maxRetries: Int,
	delay: Long,
	unit: TimeUnit,
	onRetry: ((Int) -> Unit)? = null
): Single<T> {
	// Each subscription to the returned Single gets its own attempts count. For
	// example, with maxRetries = 2 the source runs at most 3 times in total, with a delay before
	// the 2nd and the 3rd run.
	return retryWhen {
		// This counter is created inside the handler, so it is not shared between subscriptions.
		var attempts = 0
		it.flatMap { throwable ->
			attempts++
			if (attempts > maxRetries) {
				// Passes the original error on, so the Single fails with the last error and not a
				// wrapped one.
				Flowable.error(throwable)
			} else {
				// Reports the attempt number, 1 for the first retry, before the delay starts.
				onRetry?.invoke(attempts)
				// When the timer emits, retryWhen subscribes to the source again.
				Flowable.timer(delay, unit)
			}
		}
	}
}

// Names other callers use for the helpers above.

fun <T> getInBackground(block: () -> Single<T>): Single<T> = deferSingle(block)

fun <T> backgroundSingle(block: () -> T): Single<T> = fromCallableInBackground(block)

fun <T> getResultInBackground(block: () -> T): Single<T> = fromCallableInBackground(block)

fun <T> singleFrom(block: () -> T): Single<T> = fromCallableInBackground(block)

fun <T> (() -> T).toSingleInBackground(): Single<T> = fromCallableInBackground(this)

/**
 * No scheduler is set, so block runs on whichever thread subscribes.
 */
fun <T> toSingle(block: () -> T): Single<T> = Single.fromCallable(block)

fun toCompletable(block: () -> Unit): Completable = Completable.fromAction(block)

fun doIn(scheduler: Scheduler, runnable: Runnable): Disposable = runOnRunnable(scheduler, runnable)

fun runOnUi(block: () -> Unit) = runOnMainThread(block)

fun runOnUiThread(runnable: Runnable) = runOnMainThread(runnable)

/**
 * Moves only the delivery to IO, and the work stays on the subscribing thread.
 */
fun <T> Single<T>.observeInBackground(): Single<T> = observeOnIo()

fun <T> Observable<T>.observeInBackground(): Observable<T> = observeOnIo()

fun <T> Observable<T>.subscribeInBackground(): Observable<T> = subscribeOnIo()

fun <T> Observable<T>.observeIn(handler: Loggable<*>): Observable<T> = observeOnHandler(handler)

fun <T> Observable<T>.subscribeIn(handler: Loggable<*>): Observable<T> = subscribeOnHandler(handler)

fun <T> Observable<T>.observeAndSubscribeIn(handler: Loggable<*>): Observable<T> = observeAndSubscribeOnHandler(handler)

fun <T> Observable<T>.sampleInBackground(time: Long, timeUnit: TimeUnit): Observable<T> =
	sample(time, timeUnit).observeAndSubscribeInBackground()

/** Passes items on until none has come for the given time, then completes. */
fun <T> Observable<T>.completeWhenIdle(time: Long, timeUnit: TimeUnit): Observable<T> = takeUntilQuiet(time, timeUnit)

fun <T> SingleSubject<T>.reportError(error: String) = emitError(error)

/**
 * Java callers see this function as subscribe.
 */
@JvmName("subscribe")
fun <T> Single<T>.subscribeInContext(context: Context, consumer: ((T) -> Unit)?): Disposable = subscribeWithErrorHandler(context, consumer)

fun <T> Single<T>.subscribeSingle(context: Context, consumer: ((T) -> Unit)?): Disposable = subscribeWithErrorHandler(context, consumer)

fun <T> Single<T>.subscribeWithContext(context: Context, consumer: ((T) -> Unit)?): Disposable = subscribeWithErrorHandler(context, consumer)

fun <T> Single<T>.subscribeWithErrorHandlingForResult(context: Context, consumer: ((T) -> Unit)?): Disposable = subscribeWithErrorHandler(context, consumer)

fun Completable.subscribeCompletable(context: Context, runnable: (() -> Unit)?): Disposable = subscribeWithErrorHandler(context, runnable)

fun Completable.subscribeWithErrorHandling(context: Context, runnable: (() -> Unit)?): Disposable = subscribeWithErrorHandler(context, runnable)

/**
 * Moves only the completion signal to the main thread, and the work runs wherever it is
 * subscribed.
 */
fun onMainThread(completable: Completable): Completable = completable.observeOnMain()

/** Subscribes on the main thread; the consumer runs only while the activity isn't finishing, and errors are shown. */
fun <T> subscribeOnActivity(single: Single<T>, activity: Activity, consumer: (T) -> Unit): Disposable =
    single.observeOnMain().subscribe({ if (!activity.isFinishing) consumer(it) }, { handleError(activity, it) })
