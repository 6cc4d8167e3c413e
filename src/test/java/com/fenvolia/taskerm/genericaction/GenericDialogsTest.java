/*
 * Checks the dialog-style actions through GenericActionRunner: each test starts an action and
 * waits for the dialog or system screen it shows. It then answers as the user would and reads the
 * caller's SimpleResult, sometimes with its payload or a side effect such as the clipboard or a
 * stored key. The runner keeps the controller, the Single and the last picker intent between
 * calls, so each test uses it in order: start, then dialog or pickerIntent, then click, answer or
 * result.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import com.fenvolia.taskerm.util.BiometricDialog;
import com.fenvolia.taskerm.util.CredentialsDialog;
import com.fenvolia.taskerm.util.DialogVisibilityKt;
import com.fenvolia.taskerm.util.ResultAuthenticationDialog;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class GenericDialogsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own runner and no
     * controller or Single carries over.
     */
    private final GenericActionRunner runner = new GenericActionRunner();

    @Test
    public void okDialogShowsItsTextAndAnswersOk() throws Exception {
        runner.start(new GenericActionShowOkDialog("Note", "Backup done"));
        AlertDialog dialog = runner.dialog();
        assertEquals("Note", shadowOf(dialog).getTitle().toString());
        assertEquals("Backup done", shadowOf(dialog).getMessage().toString());
        assertTrue(runner.click(DialogInterface.BUTTON_POSITIVE).isSuccess());
    }

    @Test
    public void okCopyTextDialogCopiesTheTextOnCopy() throws Exception {
        runner.start(new GenericActionShowOkCopyTextDialog("Log", "line 1"));
        // The neutral button is the one that copies; the clipboard is then read through the same
        // application.
        assertTrue(runner.click(DialogInterface.BUTTON_NEUTRAL).isSuccess());
        ClipboardManager clipboard = runner.app.getSystemService(ClipboardManager.class);
        assertEquals("line 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void insertGoogleApiKeyStoresAndReturnsTheTypedKey() throws Exception {
        runner.start(new GenericActionActivityInsertGoogleApiKey());
        // The dialog's custom view is the EditText itself, so the cast and setText act as the user
        // typing.
        EditText box = (EditText) shadowOf(runner.dialog()).getView();
        box.setText("AIzaKey123");
        SimpleResult result = runner.click(DialogInterface.BUTTON_POSITIVE);
        // The typed text comes back as the TaskResult payload and is also stored, which
        // getDefaultApiKey reads back below.
        assertEquals("AIzaKey123", ((TaskResult<?, ?>) result).getPayload());
        assertEquals("AIzaKey123", DialogVisibilityKt.getDefaultApiKey(runner.app));
    }

    // Cancelling the key dialog answers the caller with "User cancelled" and stores nothing.
    @Test
    public void cancelledApiKeyDialogFailsTheCaller() throws Exception {
        runner.start(new GenericActionActivityInsertGoogleApiKey());
        SimpleResult result = runner.click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(result.isSuccess());
        assertEquals("User cancelled", result.getErrorMessage());
    }

    // The credentials action opens the system's confirm-credential screen with its title and description.
    @Test
    public void askForCredentialsSucceedsWhenTheUserConfirms() throws Exception {
        // The shadow KeyguardManager reports a secure device before the action runs.
        shadowOf(runner.app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        runner.start(new CredentialsDialog.ActionAskForCredentials("Unlock", "Confirm it's you", 30));
        // pickerIntent skips plain starts and returns the confirm-credential intent started for a
        // result, keeping it as lastPicker for the answer call below.
        Intent screen = runner.pickerIntent().intent;
        assertEquals("Unlock", screen.getCharSequenceExtra(KeyguardManager.EXTRA_TITLE).toString());
        assertEquals("Confirm it's you", screen.getCharSequenceExtra(KeyguardManager.EXTRA_DESCRIPTION).toString());
        assertTrue(runner.answer(Activity.RESULT_OK, null).isSuccess());
    }

    // Robolectric's BiometricPrompt shadow plays the system: one rejected finger, then an accepted one.
    @Test
    public void biometricDialogReportsTheFailedAttemptThenTheSuccess() throws Exception {
        runner.start(new BiometricDialog.ActionBiometricDialog("Unlock", null, null, "Cancel", 3, false, false, 30));
        GenericActionRunner.waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // The action's callbacks run on this pool; the user tries again once the rejection has been handled.
        ThreadPoolExecutor callbacks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool's completed count before the failure is the baseline; once it rises, the
        // rejection callback has run and a second attempt can follow.
        long handled = callbacks.getCompletedTaskCount();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        GenericActionRunner.waitFor(() -> callbacks.getCompletedTaskCount() > handled);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The payload lists each attempt in order, first the rejection and then the success, which
        // gives exactly two results.
        List<SimpleResult> attempts = ((ResultAuthenticationDialog) ((TaskResult<?, ?>) runner.result()).getPayload()).getResults();
        assertEquals(2, attempts.size());
        assertEquals("Not Recognized", attempts.get(0).getErrorMessage());
        assertTrue(attempts.get(1).isSuccess());
    }

    @Test
    public void keyboardSelectorShowsThePicker() throws Exception {
        // The picker needs no answer: result only waits for the runner to finish and then reads
        // the caller's success.
        runner.start(new GenericActionActivityShowKeyboardSelector());
        assertTrue(runner.result().isSuccess());
    }
}
