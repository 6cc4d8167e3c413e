/*
 * Base for actions that run inside ActivityGenericAction: the start intent carries the subclass's
 * window flags and a new-task start, and every lifecycle hook does nothing by default.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.taskerm.util.SimpleResult;

import java.io.Serializable;
import java.util.UUID;

import io.reactivex.Single;
import kotlinx.coroutines.CoroutineScope;

public abstract class GenericActionActivity extends GenericAction<ActivityGenericAction> {
    /**
     * By default the activity finishes on execute and does not finish on stop; subclasses override
     * these to change that.
     */
    public boolean getAutomaticallyFinishOnExecute() {
        return true;
    }

    public boolean getFinishOnStop() {
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void onConfigurationChanged(ActivityGenericAction activityGenericAction) {
    }

    public void onCreate(ActivityGenericAction activityGenericAction) {
    }

    public void onPause(ActivityGenericAction activityGenericAction) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume(ActivityGenericAction activityGenericAction) {
    }

    public void onStop(ActivityGenericAction activityGenericAction) {
    }

    /**
     * Empty by default; a subclass returns its own flags from getWindowFlags, modifyIntent writes
     * them into the intent, and ActivityGenericAction.onCreate adds them to its window.
     */
    private final Integer[] windowFlags = new Integer[0];

    public Integer[] getWindowFlags() {
        return this.windowFlags;
    }

    /** The action's work; each subclass overrides it. */
    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) throws InterruptedException {
        // A subclass that does not override this fails at execution with its class name in the
        // message.
        throw new UnsupportedOperationException(getClass().getName() + " doesn't implement execute");
    }

    @Override
    public Class<? extends ActivityGenericAction> getRunnerClass() {
        return ActivityGenericAction.class;
    }

    public GenericActionActivity() {
        // When no id is given, each instance gets a random UUID string.
        super(UUID.randomUUID().toString());
    }

    public GenericActionActivity(String str) {
        super(str);
    }

    @Override
    public void startRunning(Context context, Intent intent) {
        // setFlags replaces every flag on the intent with these two, including the NEW_TASK added
        // in modifyIntent; NEW_TASK lets a non-activity context start the activity, and together
        // with MULTIPLE_TASK each run gets its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    @Override
    public void modifyIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(InProgressActions.getWindowFlagsExtraKey(), (Serializable) getWindowFlags());
    }
}
