package com.fenvolia.taskerm.rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import net.ixletro.android.taskerm.TaskerLog
import java.util.IdentityHashMap

/**
 * Process-wide publish/subscribe bus. Anything posted goes to every current observer; objects
 * registered with register get their @EventBusRxSubscription methods called for matching events.
 */
object EventBusRx {
    private const val TAG = "EventBusRx"

    class Bus {
        private val subject = PublishSubject.create<Any>().toSerialized()

        fun post(event: Any) = subject.onNext(event)

        fun observe(): Observable<Any> = subject
    }

    object NoOpConsumer : Consumer<Any?> {
        override fun accept(t: Any?) {}
    }

    object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    val bus = Bus()

    val publisher: Observable<Any> get() = bus.observe()

    val publisher4: Observable<Any> get() = bus.observe()

    private val registrations = IdentityHashMap<Any, CompositeDisposable>()

    @JvmStatic
    fun post(event: Any) = bus.post(event)

    @JvmStatic
    fun observeEvents(): Observable<Any> = bus.observe()

    /** The next event of type T posted after subscription. */
    inline fun <reified T : Any> waitFor(): Single<T> = bus.observe().ofType(T::class.java).firstOrError()

    /**
     * Subscribes the receiver's annotated methods when the returned Completable is subscribed. A
     * second register of the same receiver replaces the first.
     */
    @JvmStatic
    fun register(receiver: Any): Completable = Completable.fromAction {
        val disposables = CompositeDisposable()
        receiver.javaClass.methods
            .filter { it.parameterTypes.size == 1 }
            .forEach { method ->
                method.getAnnotation(EventBusRxSubscription::class.java)?.let {
                    disposables.add(subscribe(SubscriptionTarget(receiver, method, it)))
                }
            }
        synchronized(registrations) { registrations.put(receiver, disposables) }?.dispose()
    }

    @JvmStatic
    fun unregister(receiver: Any) {
        synchronized(registrations) { registrations.remove(receiver) }?.dispose()
    }

    private fun subscribe(target: SubscriptionTarget): Disposable {
        val type = target.method.parameterTypes[0]
        var events = bus.observe().filter { type.isInstance(it) }
        if (target.subscription.thread == ThreadMode.Background) events = events.observeOn(Schedulers.io())
        return events.subscribe({ event ->
            // A failing subscriber is logged and keeps receiving later events.
            try {
                target.method.invoke(target.receiver, event)
            } catch (e: Throwable) {
                TaskerLog.error(TAG, "Error delivering ${event.javaClass.simpleName} to ${target.method.name}", e.cause ?: e)
            }
        }, { TaskerLog.error(TAG, "Event stream failed", it) })
    }
}
