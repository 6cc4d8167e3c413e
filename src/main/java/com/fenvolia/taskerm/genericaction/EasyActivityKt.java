/*
 * Starts a helper activity from a background thread and hands back its instance. startEasyActivity
 * registers an ActivityStarterHolder under a fresh id in a shared, lazily created map and runs
 * GenericActionGetActivity with that id. It then blocks until the holder's starter subject yields
 * the activity or fails, and the map entry is removed when the action terminates.
 * finishEasyActivity closes the activity again.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.MiscUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EasyActivityKt {
    // pending activity starters, keyed by starter id
    private static final Lazy easyActivityIdsDelegate = LazyKt.lazy(EasyActivityIdsFactory.INSTANCE);

    public static final HashMap getEasyActivityIds2() {
        return getEasyActivityIds();
    }

    /**
     * Finishes any activity that this one started with request code 12, then finishes this
     * activity and those below it in the task that share its affinity.
     */
    public static final void finishEasyActivity(Activity receiver) {
        receiver.finishActivity(12);
        receiver.finishAffinity();
    }

    public static final Single<EasyActivity> startEasyActivity(Context receiver) {
        final class EasyActivityStarter extends Lambda implements Function0 {
            EasyActivityStarter() {
                super(0);
            }

            public final EasyActivity start() {
                String starterId = MiscUtils.generateUuid();
                SingleSubject<ActivityGenericAction> create = SingleSubject.create();
                ActivityStarterHolder holder = new ActivityStarterHolder(create, CompletableSubject.create());
                // The holder goes into the map before the action runs, so its id stays registered
                // for the whole life of the action until doFinally removes it.
                getEasyActivityIds2().put(starterId, holder);
                Single startActivity = new GenericActionGetActivity(starterId).run(receiver).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only a still-pending subject is failed, so an activity that was already
                        // delivered is kept. When the subject is failed here, the blocking wait
                        // below ends by throwing this error instead of waiting forever.
                        if (!create.hasValue() && !create.hasThrowable()) {
                            create.onError(throwable);
                        }
                    }
                }).doFinally(new EasyActivityIdRemover(starterId));
                RxHelper.subscribeWithErrorHandler(startActivity, receiver, ActivityFinishedLogger.INSTANCE);
                ActivityGenericAction blockingGet = holder.getStarter().blockingGet();
                if (blockingGet != null) {
                    return new EasyActivity(blockingGet, holder.getEnder());
                }
                throw new RuntimeException("Could not get activity");
            }

            @Override
            public Object invoke() {
                return start();
            }
        }
        return RxHelper.fromCallableInBackground(new EasyActivityStarter());
    }

    private static final HashMap<String, ActivityStarterHolder> getEasyActivityIds() {
        Lazy lazy = easyActivityIdsDelegate;
        return (HashMap) lazy.getValue();
    }
}
