package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The task editor, opened from Main's menu as a user would, with ActionEdit's answers played by the test. */
@RunWith(RobolectricTestRunner.class)
public class MacroEditTest extends TaskHarness {

    /** Picks the item with this title from the popup menu last shown. */
    private void choose(int titleRes) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(app.getString(titleRes))) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        ShadowLooper.idleMainLooper();
    }

    /** ActionEdit, started by the editor, hands this action back as saved. */
    private static void answer(MacroEdit edit, Intent started, TaskerAction action) {
        Intent result = new Intent().putExtra("raf", ActionEdit.ResultActionFlag.Saved.toString()).putExtra(MacroEdit.EXTRA_ACTION, action.pack(0).toBundle());
        shadowOf(edit).receiveResult(started, Activity.RESULT_OK, result);
    }

    private Intent add(MacroEdit edit) {
        edit.findViewById(R.id.macro_edit_add).performClick();
        return shadowOf(edit).getNextStartedActivity();
    }

    /** The task as the data store holds it. */
    private Task stored(int id) throws Exception {
        String xml = new String(Files.readAllBytes(ProjectData.getDataFile(app).toPath()), StandardCharsets.UTF_8);
        return ProjectData.fromXml(xml).getTask(id);
    }

    @Test
    public void unreadableStoredDataIsKeptWhenATaskIsSaved() throws Exception {
        File file = ProjectData.getDataFile(app);
        Files.write(file.toPath(), "<Data>cut off".getBytes(StandardCharsets.UTF_8));
        storeTask("Zebra Feeding", variableSet("%Fed", "yes"));
        assertEquals("<Data>cut off", new String(Files.readAllBytes(new File(file.getPath() + ".unreadable").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void newTaskFromMainGetsActionsRunsAndIsSaved() throws Exception {
        storeTask("Zebra Feeding", variableSet("%Fed", "yes"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.main_menu_button).performClick();
        choose(R.string.main_menu_new_task);
        Intent opened = shadowOf(main).getNextStartedActivity();
        int id = opened.getIntExtra(MacroEdit.EXTRA_TASK_ID, -1);
        assertEquals(0, stored(id).getActionCount());
        MacroEdit edit = Robolectric.buildActivity(MacroEdit.class, opened).setup().get();

        // ActionEdit's picker finds Perform Task by the stored task's name.
        ((EditText) edit.findViewById(R.id.macro_edit_search)).setText("zebra");
        Intent picker = add(edit);
        assertEquals("zebra", picker.getStringExtra("actionsearch"));
        TaskerAction perform = Robolectric.buildActivity(ActionEdit.class, picker).setup().get().getAction();
        assertEquals(130, perform.getCode());
        perform.setStringArg(0, "Zebra Feeding");
        answer(edit, picker, perform);
        ((EditText) edit.findViewById(R.id.macro_edit_search)).setText("");
        answer(edit, add(edit), variableSet("%Tidied", "no"));
        answer(edit, add(edit), variableSet("%Junk", "yes"));

        // Open the second action, remove the third, move the second up.
        ListView list = edit.findViewById(R.id.macro_edit_actions);
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("actioncode", -1));
        answer(edit, open, variableSet("%Tidied", "yes"));
        list.getOnItemLongClickListener().onItemLongClick(list, list, 2, 2);
        choose(R.string.macro_edit_delete);
        list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 1);
        choose(R.string.macro_edit_move_up);
        assertEquals("1. Variable Set: %Tidied", list.getAdapter().getItem(0));

        // A name that another task has is refused and nothing is stored.
        EditText name = edit.findViewById(R.id.macro_edit_name);
        name.setText("Zebra Feeding");
        edit.findViewById(R.id.macro_edit_save).performClick();
        assertEquals(app.getString(R.string.macro_edit_name_taken, "Zebra Feeding"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored(id).getActionCount());

        edit.findViewById(R.id.macro_edit_run).performClick();
        assertEquals("yes", runUntilSet("%Fed"));
        assertEquals("yes", variable("%Tidied"));

        name.setText("Tidy");
        edit.findViewById(R.id.macro_edit_save).performClick();
        Task saved = stored(id);
        assertEquals("Tidy", saved.getName());
        assertEquals(2, saved.getActionCount());
        assertEquals("yes", saved.getAction(0).getStringArg(1).getValue());
        assertEquals(130, saved.getAction(1).getCode());
        assertTrue(edit.isFinishing());
    }

    /** The dialog with this title, once it shows (the command's dialogs come from a background thread). */
    private static AlertDialog shown(String title) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) return (AlertDialog) dialog;
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** ActionEdit for a new action in the stored task's editor, added with the search text typed. */
    private ActionEdit addFound(String taskName, String search) {
        MacroEdit edit = Robolectric.buildActivity(MacroEdit.class, new Intent(app, MacroEdit.class).putExtra(MacroEdit.EXTRA_TASK_ID, storeTask(taskName).getId())).setup().get();
        ((EditText) edit.findViewById(R.id.macro_edit_search)).setText(search);
        return Robolectric.buildActivity(ActionEdit.class, add(edit)).setup().get();
    }

    /** A ready-made ADB command that the search text finds opens in ADB Wifi, whose command line it fills in. */
    @Test
    public void readyMadeAdbCommandFoundBySearchIsSetUpInAdbWifi() throws Exception {
        ActionEdit actionEdit = addFound("Saver", "datasaver");

        // The search finds ADB Wifi and Run Shell by the command's keyword; the user picks ADB Wifi.
        ListView found = find(shown(app.getString(R.string.action_edit_pick_action)).getWindow().getDecorView(), ListView.class);
        for (int p = 0; p < found.getCount(); p++) {
            if (((TextView) found.getAdapter().getView(p, null, found)).getText().toString().equals(ActionSpecs.getActionName(375))) found.performItemClick(null, p, p);
        }
        // The command's own dialogs: "Setting up Data Saver Mode", then its on/off question.
        shown(app.getString(R.string.an_adb_wifi)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(app.getString(R.string.data_saver_mode)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText command = actionEdit.findViewById(R.id.action_edit_args).findViewWithTag("arg1");
        for (int i = 0; i < 300 && command.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(375, actionEdit.getAction().getCode());
        assertEquals("cmd netpolicy set restrict-background true", command.getText().toString());
    }

    /** Cancel on a function's text input ends its set-up: argument 1 stays as it was, and nothing more is asked. */
    @Test
    public void cancelledFunctionInputLeavesTheFunctionUnchanged() throws Exception {
        ActionEdit actionEdit = addFound("Tunnel", "wireguard");
        shown(app.getString(R.string.wireguard_set_tunnel)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog input = shown("");
        find(input.getWindow().getDecorView(), EditText.class).setText("typed-then-cancelled");
        input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("No text entered", ShadowToast.getTextOfLatestToast());
        assertEquals(input, ShadowDialog.getLatestDialog());
        assertEquals("", ((EditText) actionEdit.findViewById(R.id.action_edit_args).findViewWithTag("arg1")).getText().toString());
    }
}
