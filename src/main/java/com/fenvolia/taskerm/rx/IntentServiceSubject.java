/*
 * An IntentService base that turns each received intent into items and publishes them one by one.
 * Subclasses supply parseItems, which produces the items, and getEmitter, which receives them.
 * IntentService runs onHandleIntent on its worker thread, one intent at a time.
 */
package com.fenvolia.taskerm.rx;

import android.app.IntentService;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public abstract class IntentServiceSubject<T> extends IntentService {
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a null item list publishes nothing. getEmitter is called again for
        // every item, in list order.
        if (intent != null) {
            List<T> items = parseItems(intent);
            if (items != null) {
                Iterator<T> it = items.iterator();
                while (it.hasNext()) {
                    getEmitter().publish(it.next());
                }
            }
        }
    }

    protected abstract UpdatePublisher<T> getEmitter();

    protected abstract List<T> parseItems(Intent intent);

    public IntentServiceSubject(String name) {
        super(name);
        Intrinsics.checkParameterIsNotNull(name, "name");
    }
}
