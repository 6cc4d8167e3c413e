/*
 * Keeps one throttling pipeline per interval length in a static SparseArray. The map that the
 * class itself extends holds string keys to integers. getPublisher builds a PublishSubject on
 * first request for a seconds value, throttles it per "pkg" extra through RxHelper.throttleByKey,
 * and subscribes the given handler. Later calls for the same interval reuse that subject.
 */
package com.fenvolia.taskerm.function;

import android.content.Intent;
import android.util.SparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.google.android.gms.common.annotation.KeepName;
import com.fenvolia.taskerm.rx.RxHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.TaskerLog;

@KeepName
public final class ThrottledNotifications extends HashMap<String, Integer> {
    // One publisher per throttle interval in seconds
    private final static SparseArray<PublishSubject<Intent>> publishers = new SparseArray<>();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Being synchronized makes the lookup and the put one step, so two callers asking for the
         * same seconds get a single subject. When a subject already exists, the handle passed in
         * that call is ignored and only the first caller's handler receives intents.
         */
        public final synchronized PublishSubject<Intent> getPublisher(final int seconds, final Function1<? super Intent, Unit> handle) {
            PublishSubject<Intent> existingPublisher = publishers.get(seconds);
            if (existingPublisher != null) return existingPublisher;

            PublishSubject<Intent> newPublisher = PublishSubject.create();
            RxHelper.throttleByKey(newPublisher, seconds, TimeUnit.SECONDS, new Function1<Intent, String>() {
                @Override
                public String invoke(Intent intent) {
                    return intent.getStringExtra("pkg");
                }
            }).subscribe(new Consumer<Intent>() {
                @Override
                public void accept(Intent intent) {
                    TaskerLog.log("ThrottledNotifications", "Sending throttled notification for " + intent.getStringExtra("pkg"));
                    handle.invoke(intent);
                }
            });
            publishers.put(seconds, newPublisher);
            return newPublisher;
        }
    }

    public static final Companion Companion = new Companion();
}
