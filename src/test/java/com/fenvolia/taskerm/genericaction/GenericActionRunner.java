package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives a generic action's runner as the system would: GenericAction.run, then the started runner. */
final class GenericActionRunner {
    final Application app = RuntimeEnvironment.getApplication();
    Single<? extends SimpleResult> single;
    ActivityController<? extends Activity> controller;

    /** Runs the action and creates the activity runner that run started. */
    @SuppressWarnings("unchecked")
    Activity start(GenericAction<?> action) throws Exception {
        return start(action.run(app));
    }

    /** Creates the activity runner that a caller's run started; single is what the caller got back. */
    @SuppressWarnings("unchecked")
    Activity start(Single<? extends SimpleResult> callerSingle) throws Exception {
        single = callerSingle;
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no runner started", started);
        Class<? extends Activity> runner = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        controller = Robolectric.buildActivity(runner, started).setup();
        return controller.get();
    }

    /** Runs a service action through its runner, as the system starts it, and returns what the caller's Single got. */
    SimpleResult runService(GenericAction<?> action) {
        Single<SimpleResult> single = action.run(app);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceGenericAction.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServiceGenericAction.class, started).create().startCommand(0, 1);
        return single.timeout(10, TimeUnit.SECONDS).blockingGet();
    }

    /** The intent the runner started for a result, once the action's background start has sent it. */
    ShadowActivity.IntentForResult pickerIntent() {
        ShadowActivity shadow = shadowOf(controller.get());
        // Robolectric lists plain starts (request code -1, such as the runner's own) there too: skip them.
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            while (next != null && next.requestCode == -1) next = shadow.getNextStartedActivityForResult();
            picker[0] = next;
            return next != null;
        });
        lastPicker = picker[0].intent;
        return picker[0];
    }

    Intent lastPicker;

    /** Answers the picker as the user would and returns what the caller's Single got. */
    SimpleResult answer(int resultCode, Intent data) {
        return answer(lastPicker != null ? lastPicker : pickerIntent().intent, resultCode, data);
    }

    SimpleResult answer(Intent picker, int resultCode, Intent data) {
        shadowOf(controller.get()).receiveResult(picker, resultCode, data);
        return result();
    }

    /** The dialog the action shows, once it is on screen. */
    AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks one of the shown dialog's buttons as the user would and returns what the caller's Single got. */
    SimpleResult click(int button) {
        dialog().getButton(button).performClick();
        return result();
    }

    /** Clicks OK on the shown dialog, as the user would, and lets the main looper run on. */
    void accept() {
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the runner finish and returns what the caller's Single got. */
    SimpleResult result() {
        Activity activity = controller.get();
        waitFor(activity::isFinishing);
        controller.pause().stop().destroy();
        return single.timeout(10, TimeUnit.SECONDS).blockingGet();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
