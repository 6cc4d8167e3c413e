/*
 * Plays both the user and the system for the import and share screens. waitFor is the loop under
 * everything else. In each round it builds any ActivityGenericAction that the application was
 * asked to start, tears down runners that have finished, idles the main looper and sleeps 20 ms.
 * It gives up after 20 seconds with the texts of the showing dialogs. dialog, click, pick and type
 * all find a showing AlertDialog by its text through waitFor, act on it, and then idle the looper
 * again so the action's effects run before the next step.
 */
package com.fenvolia.taskerm.datashare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the import and share screens as a user would: answers the dialogs that they show on the
 * main looper, and starts the generic-action runners that they start, as the system would.
 */
final class ImportDriver {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every generic-action runner built so far. Finished ones stay in the list, and the
     * isDestroyed check keeps them from being torn down again.
     */
    final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Runs the main looper (and any generic-action runner that was started) until the condition holds. */
    void waitFor(BooleanSupplier condition) {
        // The 20-second deadline counts from the start of this call. A condition that is already
        // true returns at once, without idling the looper.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // The message lists the showing dialogs' texts and the next started activity, so a
            // timeout shows where the flow stopped.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; dialogs: " + shownTexts() + " next: " + shadowOf(app).peekNextStartedActivity());
            Intent next = shadowOf(app).peekNextStartedActivity();
            // Only the generic-action activity is taken from the start queue and built; any other
            // started activity is only peeked at and stays queued.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ActivityGenericAction.class.getName())) {
                controllers.add(Robolectric.buildActivity(ActivityGenericAction.class, shadowOf(app).getNextStartedActivity()).setup());
            }
            for (ActivityController<? extends Activity> runner : controllers) {
                // Each finishing runner is paused, stopped and destroyed once.
                if (runner.get().isFinishing() && !runner.get().isDestroyed()) runner.pause().stop().destroy();
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The showing dialog whose texts contain text, once it shows. */
    AlertDialog dialog(String text) {
        // A one-element array lets the lambda hand back the dialog it found.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> (found[0] = find(text)) != null);
        return found[0];
    }

    /** Clicks a button of the dialog that shows text. */
    void click(String text, int button) {
        dialog(text).getButton(button).performClick();
        // Idles once more, so whatever the click posted runs before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the row that shows item in the list dialog titled title. */
    void pick(String title, String item) {
        ListView list = find(dialog(title).getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter and its texts are read, rather than relying on
            // the list's laid-out children.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(item)) {
                // The row's index is passed as both position and id.
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row of the list shows the item.
        throw new AssertionError("no " + item + " in " + title);
    }

    /** Types text into the box of the dialog that shows title, and clicks OK. */
    void type(String title, String text) {
        AlertDialog dialog = dialog(title);
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog find(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog backwards, so the newest matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // contains is a substring match, so the text may be any part of the title, message or
            // a view's text.
            if (dialog instanceof AlertDialog && dialog.isShowing() && textsOf(dialog).contains(text)) return (AlertDialog) dialog;
        }
        return null;
    }

    private String shownTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) out.append('[').append(textsOf(dialog)).append(']');
        }
        return out.toString();
    }

    private static String textsOf(Dialog dialog) {
        AlertDialog alert = (AlertDialog) dialog;
        // Title, message and every view text in the window, separated by line breaks; a null title
        // or message appears as the word null.
        return shadowOf(alert).getTitle() + "\n" + shadowOf(alert).getMessage() + "\n" + texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Button and EditText are TextViews too, so button labels and typed text are matched as
        // well.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth first; the first view of the type is returned, and null if there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
