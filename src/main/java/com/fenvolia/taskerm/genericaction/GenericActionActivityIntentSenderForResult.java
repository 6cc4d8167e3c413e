/*
 * Base for result-based actions that launch an IntentSender instead of a plain Intent. Subclasses
 * supply the sender. startForResult fetches both the sender and a fill-in Intent, then starts them
 * with request code 12.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

public abstract class GenericActionActivityIntentSenderForResult extends GenericActionActivityForResult {
    public GenericActionActivityIntentSenderForResult(String id) {
        super(id, null, 2, null);
    }

    public abstract Single<IntentSender> getIntentSenderToStartForResult(Activity activity);

    @Override
    protected void startForResult(Activity context) throws IntentSender.SendIntentException {
        // Each blockingGet holds the calling thread until its Single emits, and throws if that
        // Single fails; the flag and mask arguments are all 0.
        context.startIntentSenderForResult(getIntentSenderToStartForResult(context).blockingGet(), 12, getIntentToStartForResult(context).blockingGet(), 0, 0, 0);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // By default the fill-in Intent is empty, so it adds nothing to what the sender carries;
        // subclasses may override it.
        Single<Intent> just = Single.just(new Intent());
        return just;
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        return super.execute(context, coroutineScope);
    }
}
