/*
 * Describes an action that can be parcelled into an intent and started through a runner component
 * that each subclass chooses. getStartIntent packs the id and the action itself into the intent,
 * lets the subclass adjust the intent, and then points it at the runner class. run registers the
 * action with InProgressActions under its conflict resolution before starting it and returns the
 * tracking Single; runDontTrackProgress starts the action without registering it.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

public abstract class GenericAction<TContext extends Context> implements Parcelable {
    protected ConflictResolution getConflictResolution() {
        return this.conflictResolution;
    }

    public abstract Single<SimpleResult> execute(TContext tContext, CoroutineScope coroutineScope) throws InterruptedException;

    public abstract Class<?> getRunnerClass();

    public abstract void startRunning(Context context, Intent intent);

    /**
     * Marked transient, so Java serialization skips it; each instance gets its own value from
     * GenericActionFactory.Companion.create() when it is built.
     */
    private final transient ConflictResolution conflictResolution = GenericActionFactory.Companion.create();
    private String id;

    public GenericAction(String str) {
        this.id = str;
    }

    public final String getId() {
        return this.id;
    }

    public void modifyIntent(Intent intent) {
    }

    public final Intent getStartIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", this.id);
        intent.putExtra("EXTRA_GENERIC_ACTION", (Parcelable) this);
        modifyIntent(intent);
        // The component is set after modifyIntent, so the runner class overrides any component a
        // subclass sets there.
        intent.setComponent(new ComponentName(context, getRunnerClass()));
        return intent;
    }

    public final Single<SimpleResult> run(Context context) {
        Intent startIntent = getStartIntent(context);
        // Registration comes before startRunning, so the action is already tracked when the runner
        // begins; if startRunning throws, an error Single carrying that throwable is returned
        // instead.
        Single<SimpleResult> startAction = InProgressActions.startAction((GenericAction) this, getConflictResolution());
        try {
            startRunning(context, startIntent);
            return startAction;
        } catch (Throwable th) {
            Single<SimpleResult> error = Single.error(th);
            return error;
        }
    }

    public final void runDontTrackProgress(final Context context) {
        final Intent startIntent = getStartIntent(context);
        // First argument left at its default
        ResourceStrings.run(null, new Function0<Unit>() {
            public final void run() {
                GenericAction.this.startRunning(context, startIntent);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    public final void setId(String str) {
        this.id = str;
    }
}
