/*
 * Drives ActionEdit's picker buttons end to end under Robolectric. openAndPick stores a one-action
 * task, opens the editor with ActionEditContract's intent and clicks the last view in the chosen
 * argument's row. The picker then either shows a list dialog in the editor or starts a runner
 * activity. startRunner builds that runner from the recorded intent, and picker with answerPicker
 * finds the runner's request for a result and feeds data back as the system would. filled polls
 * until the argument's field has text, tearing the runner down once it finishes, and each test
 * ends by comparing that text.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvolia.taskerm.function.FilePathToContentUri;
import com.fenvolia.taskerm.function.FunctionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper.ActionEditContract;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The edit helpers' file and contact pickers, from ActionEdit: each runs its generic action, whose
 * runner is answered as the system or the user would, and the picked value fills the argument.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionEditPickersTest extends TaskHarness {
    /**
     * The editor under test, set by openAndPick; arg and filled read from it, so openAndPick must
     * run first.
     */
    private ActionEdit edit;
    /**
     * Controller of the started runner, set by startRunner and set back to null by filled after
     * destroying it; it stays null when the pick happens in a dialog of the editor.
     */
    private ActivityController<? extends Activity> runner;

    /** ActionEdit on a stored task of this one action; then taps the picker button beside argument argNo. */
    private void openAndPick(TaskerAction action, int argNo) {
        Task task = storeTask("Edited", action);
        // Position 0 selects the stored task's only action.
        Intent intent = new ActionEditContract().createIntent(app, new ActionEditContract.ActionEditInput(task, 0, null, null, null, null, null, 0));
        edit = Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
        // Runs work posted during setup so the argument views exist before arg looks them up.
        ShadowLooper.idleMainLooper();
        // The picker button is taken to be the last child of the row holding the argument's field;
        // a view added after it would make this click the wrong control.
        LinearLayout line = (LinearLayout) arg(argNo).getParent();
        ((Button) line.getChildAt(line.getChildCount() - 1)).performClick();
    }

    private EditText arg(int argNo) {
        // Argument fields are found by the tag "arg" plus the index inside the args container,
        // e.g. "arg1" for argNo 1.
        return edit.findViewById(R.id.action_edit_args).findViewWithTag("arg" + argNo);
    }

    /** Creates the generic action's runner that the picker started, as the system would. */
    @SuppressWarnings("unchecked")
    private Activity startRunner() throws Exception {
        Intent started = startedActivity();
        assertNotNull("no runner started", started);
        // The class is loaded by the name in the started intent's component, and that same intent
        // is handed to it, so the runner sees the extras the picker set.
        runner = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup();
        return runner.get();
    }

    /** The screen that the runner started for a result (skipping plain starts, request code -1). */
    private ShadowActivity.IntentForResult picker(Activity runnerActivity) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(runnerActivity);
        ShadowActivity.IntentForResult picker = null;
        // Polls up to 300 rounds of about 50 ms each, as the runner may start its picker only
        // after posted or background work; a start with request code -1 is skipped and the next is
        // read without waiting.
        for (int i = 0; i < 300 && picker == null; i++) {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.requestCode != -1) picker = next;
            else if (next == null) idle();
        }
        assertNotNull("no picker started", picker);
        return picker;
    }

    /** Answers the screen that the runner started for a result with the data the system gives back. */
    private void answerPicker(Activity runnerActivity, Intent data) throws InterruptedException {
        // The result is delivered against the matched request intent, always as RESULT_OK.
        Shadows.shadowOf(runnerActivity).receiveResult(picker(runnerActivity).intent, Activity.RESULT_OK, data);
    }

    private ListView shownList() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog with a ListView counts, and the loop keeps idling until
            // that list has at least one row, since rows may arrive after the dialog shows.
            ListView list = dialog instanceof AlertDialog && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), ListView.class) : null;
            if (list != null && list.getCount() > 0) return list;
            idle();
        }
        // Reached after 300 polls, roughly 15 seconds.
        throw new AssertionError("no list shown");
    }

    /** The argument's text, once the pick has filled it (the runner closed as it does when done). */
    private String filled(int argNo) throws InterruptedException {
        // Stops when the field has any text or after 300 polls; an empty string is then returned
        // rather than failing here, so the caller's assertion reports it.
        for (int i = 0; i < 300 && arg(argNo).getText().length() == 0; i++) {
            // A finishing runner is driven through pause, stop and destroy so the callbacks that
            // follow finish() run as on a device, then cleared so this happens once.
            if (runner != null && runner.get().isFinishing()) {
                runner.pause().stop().destroy();
                runner = null;
            }
            idle();
        }
        return arg(argNo).getText().toString();
    }

    private static void idle() throws InterruptedException {
        // Each wait runs the main looper's queued work, then sleeps 50 ms so background threads
        // can post more.
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }

    @Test
    public void functionsFileInputIsPickedInFileSelect() throws Exception {
        openAndPick(action(365, "", ""), 1);
        ListView functions = shownList();
        int index = -1;
        List<FunctionBase<?, ?>> all = FunctionBase.Companion.getAll();
        // The function list's items are indexes into FunctionBase's list of all functions, so
        // FilePathToContentUri is looked up by its index; with several matches the last wins, and
        // -1 matches no row.
        for (int i = 0; i < all.size(); i++) if (all.get(i) instanceof FilePathToContentUri) index = i;
        for (int p = 0; p < functions.getCount(); p++) if (Integer.valueOf(index).equals(functions.getItemAtPosition(p))) functions.performItemClick(null, p, p);
        Activity runnerActivity = startRunner();
        // The runner gets a "path" extra, and the filled text wraps that path in the function's
        // name and parentheses.
        answerPicker(runnerActivity, new Intent().putExtra("path", "/sdcard/notes.txt"));
        assertEquals("FilePathToContentUri(/sdcard/notes.txt)", filled(1));
    }

    @Test
    public void appIsPickedInAppSelect() throws Exception {
        openAndPick(action(337, "", "Alerts"), 0);
        Activity runnerActivity = startRunner();
        Intent request = picker(runnerActivity).intent;
        assertEquals(AppSelect.class.getName(), request.getComponent().getClassName());
        // AppSelect is built by the test from the runner's own request, and its result is
        // forwarded by hand.
        Activity screen = Robolectric.buildActivity(AppSelect.class, request).setup().get();
        ListView apps = find(screen.getWindow().getDecorView(), ListView.class);
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        // Rows are matched by prefix on this app's label, so this app is picked; the first Button
        // in AppSelect's window then confirms.
        for (int p = 0; p < apps.getCount(); p++) if (String.valueOf(apps.getItemAtPosition(p)).startsWith(label)) apps.performItemClick(null, p, p);
        find(screen.getWindow().getDecorView(), Button.class).performClick();
        // AppSelect's own result code and intent are passed on unchanged.
        Shadows.shadowOf(runnerActivity).receiveResult(request, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        assertEquals(app.getPackageName(), filled(0));
    }

    @Test
    public void contactIsPickedInTheSystemsContactPicker() throws Exception {
        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList("display_name", "data1"));
        row.setResults(new Object[][]{{"Ada", "+4930123"}});
        // The resolver gets a one-row cursor for the contact URI the picker returns, so the action
        // can read "Ada" from it.
        Shadows.shadowOf(app.getContentResolver()).setCursor(contact, row);
        openAndPick(action(1723, "", "", "", ""), 1);
        answerPicker(startRunner(), new Intent().setData(contact));
        assertEquals("Ada", filled(1));
    }

    @Test
    public void contactOfTheAppsMimeTypeIsPickedFromItsList() throws Exception {
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList("display_name", "data1"));
        rows.setResults(new Object[][]{{"Bob", "bob@example.com"}});
        // Here the rows are served from ContactsContract.Data rather than from a picked URI, with
        // the mime-type argument set.
        Shadows.shadowOf(app.getContentResolver()).setCursor(ContactsContract.Data.CONTENT_URI, rows);
        openAndPick(action(1723, "", "", "vnd.android.cursor.item/email_v2", ""), 1);
        startRunner();
        // Row 0 is the cursor's only row, Bob.
        shownList().performItemClick(null, 0, 0);
        assertEquals("Bob", filled(1));
    }

    // Say WaveNet's voice button lists the voices of the text-to-speech stand-in (stubs/googleapis); the picked voice's name fills the argument.
    @Test
    public void waveNetVoiceIsPickedFromTheVoiceList() throws Exception {
        try (googleapis.TextToSpeechServer speech = new googleapis.TextToSpeechServer(0)) {
            // The preference points the voice lookup at the local server's address;
            // try-with-resources closes the server when the test ends.
            com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(app).edit().putString("textToSpeechAddress", speech.address()).commit();
            openAndPick(action(334, "Hello", "", 3, 20, 8, false, "", "my-api-key", false), 1);
            ListView voices = shownList();
            for (int p = 0; p < voices.getCount(); p++) {
                // Rows are matched on the text of each adapter view, which begins with the voice
                // name, while the filled argument must be the bare name.
                if (((android.widget.TextView) voices.getAdapter().getView(p, null, voices)).getText().toString().startsWith("en-GB-Wavenet-B")) voices.performItemClick(null, p, p);
            }
            assertEquals("en-GB-Wavenet-B", filled(1));
        }
    }
}
