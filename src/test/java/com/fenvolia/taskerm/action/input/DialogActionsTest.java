/*
 * Drives dialog actions through a task while the test plays both the system and the user. While a
 * task waits, whileRunning launches any activity the app started. It hands the stored picked
 * result to a picker request, and runs answer once on each newly shown AlertDialog. It also
 * destroys an activity once it finishes. Each test sets answer or picked first, then runs the
 * action and reads its output through variables copied by variableSet.
 */
package com.fenvolia.taskerm.action.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.function.Consumer;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each dialog action shows its dialog on screen; the user's answer comes back to the task. */
@RunWith(RobolectricTestRunner.class)
public class DialogActionsTest extends TaskHarness {
    /** How the user answers the dialog that the task shows. */
    private Consumer<AlertDialog> answer;
    /** What the user picks in a picker that the task opens for a result. */
    private Intent picked;
    /**
     * The launched activity, kept across whileRunning calls until it finishes, or null when there
     * is none.
     */
    private ActivityController<? extends Activity> runner;
    /**
     * The last dialog passed to answer, so repeated calls don't answer it twice.
     */
    private AlertDialog answered;

    /** The generic action's activity starts as the system would start it; its dialog is answered once it shows. */
    @Override
    protected void whileRunning() {
        // Taking the intent off the app's queue means each start is launched once; intents without
        // a component are passed over.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // setup carries the activity through create, start and resume, as a system launch
                // would.
                runner = Robolectric.buildActivity(type, started).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // A picker request made by the running activity gets RESULT_OK with picked, which stays
        // null unless the test sets it.
        ShadowActivity.IntentForResult request = runner == null ? null : shadowOf(runner.get()).getNextStartedActivityForResult();
        if (request != null) shadowOf(runner.get()).receiveResult(request.intent, Activity.RESULT_OK, picked);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog that has not been answered yet.
        if (answer != null && dialog != null && dialog != answered && dialog.isShowing()) {
            answered = dialog;
            answer.accept(dialog);
        }
        // A finished activity is destroyed, as the system does.
        if (runner != null && runner.get().isFinishing()) {
            // Pausing, stopping and destroying runs the activity's teardown; clearing runner lets
            // the next start be built fresh.
            runner.pause().stop().destroy();
            runner = null;
        }
    }

    /**
     * Fills the dialog's view, taken to be an EditText, then presses the positive button.
     */
    private static void type(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void textDialogGivesThePressedButton() throws InterruptedException {
        answer = dialog -> {
            assertEquals("Go on?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        };
        // The two button labels come last; the negative button is "No", and %td_button reports the
        // label pressed.
        assertTrue(run(action(1701, "Question", "Go on?", "Yes", "No"), variableSet("%Answer", "%td_button")));
        assertEquals("No", variable("%Answer"));
    }

    @Test
    public void inputDialogGivesTheTypedText() throws InterruptedException {
        answer = dialog -> type(dialog, "typed words");
        assertTrue(run(action(1702, "Name", "Your name", "x"), variableSet("%Answer", "%input")));
        assertEquals("typed words", variable("%Answer"));
    }

    @Test
    public void listDialogGivesTheTappedItem() throws InterruptedException {
        answer = dialog -> {
            // The list is the second child of the dialog's view.
            ListView list = (ListView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
            // Position 1 is green, yet %ld_selected_index gives 2, so the index counts from 1.
            list.performItemClick(null, 1, 1);
        };
        assertTrue(run(action(1703, "Single", "Colour", "red,green,blue"), variableSet("%Answer", "%ld_selected %ld_selected_index")));
        assertEquals("green 2", variable("%Answer"));
    }

    @Test
    public void listDialogLongClickRunsTheTaskWithTheItem() throws InterruptedException {
        // The task that a long click on an item runs, getting the item as %par1.
        storeTask("On Long Click", variableSet("%Long", "%par1"));
        answer = dialog -> {
            ListView list = (ListView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
            // The long click on blue calls the listener directly; the tap on red afterwards closes
            // the dialog, so the action ends.
            list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
            list.performItemClick(null, 0, 0);
        };
        assertTrue(run(action(1703, "Single", "Colour", "red,green,blue", null, "On Long Click")));
        // The long-click task runs apart from this task, so runUntilSet waits until it sets %Long.
        assertEquals("blue", runUntilSet("%Long"));
    }

    @Test
    public void multipleListDialogGivesTheCheckedItems() throws InterruptedException {
        answer = dialog -> {
            // Red is already checked by the fourth argument, and clicking item 2 adds blue; the
            // positive button is labelled OK.
            shadowOf(dialog).clickOnItem(2);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        };
        assertTrue(run(action(1703, "Multiple", "Colours", "red,green,blue", "red"), variableSet("%Answer", "%ld_selected1 %ld_selected2 %ld_button")));
        assertEquals("red blue OK", variable("%Answer"));
    }

    @Test
    public void pickInputGivesTheValueOfItsType() throws InterruptedException {
        answer = dialog -> type(dialog, "42");
        assertTrue(run(action(390, "Number"), variableSet("%Answer", "%input")));
        assertEquals("42", variable("%Answer"));
    }

    @Test
    public void pickPhotosGivesThePickedPhoto() throws InterruptedException {
        picked = new Intent().setData(Uri.parse("content://media/picker/0/7"));
        // %photos1 is the first URI the picker returned.
        assertTrue(run(action(1704, 1), variableSet("%Answer", "%photos1")));
        assertEquals("content://media/picker/0/7", variable("%Answer"));
    }

    @Test
    public void textDialogWithoutTextIsAnError() throws InterruptedException {
        assertEquals("Must set a text for the dialog", errmsgOf(action(1701, "Question")));
    }

    @Test
    public void showDialogShowsTheProgressChangesItAndCloses() throws InterruptedException {
        // The second Show passes no title or text, so the first one's stay while the progress
        // moves to 45 of 60; the dialog remains showing after the task ends.
        assertTrue(run(action(1727, "Show", "Copying", "Files", 30, 60), action(1727, "Show", null, null, 45, 60)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Copying", shadowOf(dialog).getTitle().toString());
        // The text is the layout's child 1 and the progress bar its child 2.
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        assertEquals("Files", ((TextView) layout.getChildAt(1)).getText().toString());
        ProgressBar bar = (ProgressBar) layout.getChildAt(2);
        assertEquals(45, bar.getProgress());
        assertEquals(60, bar.getMax());
        storeTask("Close", action(1727, "Close"), variableSet("%Closed", "yes"));
        // Started outside run, so runUntilSet waits for the Close task's marker variable.
        net.ixletro.android.taskerm.ExecuteService.runTask(app, "Close");
        assertEquals("yes", runUntilSet("%Closed"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showDialogWithoutATitleIsAnError() throws InterruptedException {
        // No title is given and no dialog is showing.
        assertEquals("Must set a title for the dialog when one isn't already showing", errmsgOf(action(1727, "Show", null, "Files")));
    }
}
