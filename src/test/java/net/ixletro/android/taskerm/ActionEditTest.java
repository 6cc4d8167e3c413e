/*
 * Checks ActionEdit's round trip for each kind of argument widget. open stores a one-action task
 * and starts the editor with the intent ActionEditContract builds, and the test then sets the
 * EditText, CheckBox or Spinner views found by tag. save clicks Save and rebuilds a TaskerAction
 * from the "action" bundle of the parsed result. A save that validation refuses yields null and
 * leaves the activity open.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenvolia.taskerm.helper.actions.ActionEditHelper.ActionEditContract;
import com.fenvolia.taskerm.inputoutput.Toggle;
import com.fenvolia.taskerm.util.ThrowableExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * ActionEdit as the task editor starts it (ActionEditContract's intent): the user edits the
 * action's arguments and saves, and the contract's parse of the result gives the edited action.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionEditTest extends TaskHarness {
    /**
     * One contract both builds the launch intent and parses the result, so both sides agree on the
     * extras.
     */
    private final ActionEditContract contract = new ActionEditContract();

    /** ActionEdit on the first action of a stored task of this one action. */
    private ActionEdit open(TaskerAction action) {
        Task task = storeTask("Edited", action);
        Intent intent = contract.createIntent(app, new ActionEditContract.ActionEditInput(task, 0, null, null, null, null, null, 0));
        ActionEdit edit = Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
        // Runs work posted during setup so the argument views exist before tests look them up.
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /** Saves, and gives the action that the contract's parse of the result holds (null if none). */
    private TaskerAction save(ActionEdit edit) {
        ((Button) edit.findViewById(R.id.action_edit_save)).performClick();
        ShadowLooper.idleMainLooper();
        // The parsed result is cast to Intent; a null result, or one without an "action" bundle,
        // makes save return null, which the missing-argument test relies on.
        Intent result = (Intent) contract.parseResult(Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        Bundle packed = result == null ? null : result.getBundleExtra("action");
        return packed == null ? null : new TaskerAction(new PackedObject(packed));
    }

    @Test
    public void textAndSwitchArgumentsComeBackInTheResult() {
        ActionEdit edit = open(variableSet("%old", "1"));
        ((EditText) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg0")).setText("%total");
        ((EditText) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg1")).setText("2+3");
        ((CheckBox) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg2")).performClick();
        TaskerAction saved = save(edit);
        assertTrue(edit.isFinishing());
        // Only arguments were edited, so the code from variableSet must come back unchanged.
        assertEquals(1101, saved.getCode());
        assertEquals("%total", saved.getStringArg(0).getValue());
        assertEquals("2+3", saved.getStringArg(1).getValue());
        assertTrue(saved.getBoolArg(2).getValue());
    }

    @Test
    public void numberArgumentComesBackAsItsNumber() {
        ActionEdit edit = open(action(1401, 100));
        ((EditText) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg0")).setText("250");
        // The text "250" must come back as the int 250.
        assertEquals(250, save(edit).getIntArgValue(0));
    }

    @Test
    public void choiceOfTheInputsEnumComesBackAsTheChosenConstant() {
        ActionEdit edit = open(action(425, 0));
        Spinner choice = edit.findViewById(R.id.action_edit_args).findViewWithTag("arg0");
        // Position 1 of the spinner carries the label "On", and the saved argument holds a key
        // that fromKey turns back into Toggle.On.
        assertEquals("On", choice.getItemAtPosition(1));
        choice.setSelection(1);
        // as the executor reads it
        assertEquals(Toggle.On, ThrowableExtensionsKt.fromKey(save(edit).getArgAt(0).getValue(), Toggle.class));
    }

    @Test
    public void javaCodeCanBeTypedIntoItsCodeAndReturnFields() {
        ActionEdit edit = open(action(474, "1+1", ""));
        // Both fields must be editable, not disabled.
        assertTrue(((EditText) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg0")).isEnabled());
        assertTrue(((EditText) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg1")).isEnabled());
    }

    @Test
    public void requiredArgumentLeftEmptyShowsItsMessageAndHandsNothingBack() {
        ActionEdit edit = open(variableSet("%old", "1"));
        ((EditText) edit.findViewById(R.id.action_edit_args).findViewWithTag("arg0")).setText("");
        // Clearing arg0 leaves a required field empty, so save gives null, the activity stays open
        // and the toast names the field's label "Name *".
        assertNull(save(edit));
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.action_edit_missing_arg, "Name *"), ShadowToast.getTextOfLatestToast());
    }
}
