/*
 * Runs a task from a shortcut intent and closes at once, with no screen of its own. onCreate hands
 * the launching intent to handle, which checks the action, has ShortcutAuthorizer check the
 * extras, then rebuilds the task from the "mcro" extra and passes it to ExecuteService.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.taskerm.shortcut.ShortcutAuthorizer;

/**
 * Receives the task shortcut (net.ixletro.android.tasker.WIDICKYUM, as ShortcutAuthorizer builds
 * it): when its AUTH_ID matches the task it carries in "mcro", that task runs; then it closes.
 */
public class IntentHandler extends Activity {
    private static final String TAG = "IntentHandler";
    public static final String ACTION_SHORTCUT = "net.ixletro.android.tasker.WIDICKYUM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        // finish runs whatever handle decided, so a refused or unknown intent also leaves nothing
        // on screen.
        finish();
    }

    private void handle(Intent intent) {
        if (intent == null || !ACTION_SHORTCUT.equals(intent.getAction())) {
            TaskerLog.warn(TAG, "unhandled intent " + intent);
            return;
        }
        Bundle extras = intent.getExtras();
        ShortcutAuthorizer authorizer = new ShortcutAuthorizer(this);
        if (!authorizer.isAuthIdValid(extras)) {
            TaskerLog.warn(TAG, "shortcut not authorized");
            return;
        }
        Object packed = extras.get("mcro");
        // The packed task may come as a Bundle; any other value is cast to String, and both forms
        // go through PackedObject.
        Task task = packed instanceof Bundle ? new Task(new PackedObject((Bundle) packed)) : new Task(new PackedObject((String) packed));
        ExecuteService.execute(this, task, null, ValueEvaluator.createSource("shortcut", authorizer.getMacroName(task)), false);
    }
}
