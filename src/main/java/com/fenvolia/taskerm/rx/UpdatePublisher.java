package com.fenvolia.taskerm.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Publishes updates of one type through a subject that the subclass supplies; subscribers read
 * them from getObservable.
 */
public abstract class UpdatePublisher<T> {
    protected abstract PublishSubject<T> getSubject();

    public final void publish(T item) {
        getSubject().onNext(item);
    }

    public final Observable<T> getObservable() {
        return getSubject();
    }
}
