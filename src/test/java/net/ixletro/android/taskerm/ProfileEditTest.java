/*
 * Drives the app's screens the way a user would, then checks the results in two places: in the
 * data file, parsed again by stored(), and through variables set when the monitor runs the
 * profile's task. startMain builds Main and waits for its first dialog. nextDialog always waits
 * for a dialog other than the last one it returned, so each step in a test waits on the dialog
 * that step opens. newProfile catches the editor intent that Main starts for a result, the test
 * builds the editor from it, and saveAndReturn hands the editor's result back to Main. Tests that
 * check tasks running start the monitor and wait, through installApp and global, for a receiver
 * and a variable.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.UserInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.profile.ProfileVariable;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUserManager;

/**
 * Profiles made as a user makes them: a new profile from Main's menu, its event or state picked
 * and edited in EventEdit or StateEdit, its tasks picked; the monitor then runs them. Profile
 * Properties, opened from the profile in Main's list, gives the profile a variable through its
 * type's picker, which the profile's task reads when it starts.
 * A long press in Main deletes or moves a task, a profile or a project. Deleting a task that
 * another task runs lists that task; a long press on it shows it in Main, on its project's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends MonitorHarness {
    /**
     * Shared by startMain and nextDialog. Robolectric keeps returning the latest dialog until a
     * new one shows, so comparing with this field makes nextDialog wait for a new dialog instead
     * of returning an old one again.
     */
    private AlertDialog lastDialog;

    /** Starts Main as the launcher and waits for the licence check's dialog, left open. */
    private Main startMain() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
        lastDialog = null;
        nextDialog();
        return main;
    }

    /** The dialog shown after the last one, once it shows. */
    private AlertDialog nextDialog() throws InterruptedException {
        // The main looper is idled on each of up to 400 rounds, with 25 ms sleeps, about ten
        // seconds in all, so that work which shows a dialog gets to run.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog that is no longer showing is passed over, which skips dialogs already
            // dismissed.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) return lastDialog = dialog;
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog");
    }

    private static void pick(AlertDialog dialog, String label) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The item's String.valueOf text must equal the label exactly, and the first match is
            // clicked. Any other result fails the test.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        fail("no item " + label);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the work the click posted finish before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Main's menu item "New Profile", then the event or state called label. */
    private ShadowActivity.IntentForResult newProfile(Main main, String label) throws InterruptedException {
        // RoboMenu lets the test fill Main's options menu without a window. The title is a
        // CharSequence, hence contentEquals, and if several items match, the last one is kept.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.main_menu_new_profile).contentEquals(menu.getItem(i).getTitle())) item = menu.getItem(i);
        }
        assertNotNull(item);
        main.onOptionsItemSelected(item);
        pick(nextDialog(), label);
        // Picking the event or state makes Main start its editor for a result, and that request is
        // returned so its intent can build the editor.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Saves the editor and hands its result to Main, as Android does. */
    private static void saveAndReturn(Main main, ShadowActivity.IntentForResult request, Activity editor) {
        // Save must finish the editor. receiveResult is given the original request intent, so Main
        // receives the result for the request it made.
        click(editor, R.id.action_edit_save);
        assertTrue(editor.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private ProjectScene onlyProfile() {
        // Fails unless exactly one profile exists, so none are duplicated or lost along the way.
        assertEquals(1, ProjectData.getInstance(app).getProfiles().size());
        return ProjectData.getInstance(app).getProfiles().get(0);
    }

    private void installApp(String packageName) throws InterruptedException {
        Intent broadcast = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Waits until a receiver matches the package broadcast, and asserts it, so that a missing
        // receiver fails here rather than later as a variable that was never set.
        drive(() -> shadowOf(app).hasReceiverForIntent(broadcast), 15000);
        assertTrue(shadowOf(app).hasReceiverForIntent(broadcast));
        app.sendBroadcast(broadcast);
    }

    private String global(String name) throws InterruptedException {
        // Allows up to 30 seconds. A null value at the end makes the caller's assertEquals fail.
        drive(() -> ValueEvaluator.get(app, name, null) != null, 30000);
        return ValueEvaluator.get(app, name, null);
    }

    @Test
    public void newEventProfileRunsItsTaskWhenTheEventComes() throws InterruptedException {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Task task = storeSetTask(data, "%Fired");
        data.save(app);
        Main main = startMain();

        // The new-profile dialog lists events with the prefix "Event: " and states with "State: ",
        // followed by each one's name.
        ShadowActivity.IntentForResult request = newProfile(main, "Event: " + app.getString(R.string.en_app_installed));
        assertEquals(EventEdit.class.getName(), request.intent.getComponent().getClassName());
        EventEdit edit = Robolectric.buildActivity(EventEdit.class, request.intent).setup().get();
        TaskHarness.find(edit.findViewById(R.id.action_edit_args), EditText.class).setText("com.example.app");
        saveAndReturn(main, request, edit);
        // After the result comes back, Main asks for the enter task in a dialog that lists tasks
        // by name.
        pick(nextDialog(), "Set %Fired");

        ProjectScene profile = onlyProfile();
        // The saved profile holds event code 2090 with the package typed into the editor as its
        // first argument.
        assertEquals(2090, profile.getEventContext().getCode());
        assertEquals("com.example.app", profile.getEventContext().getStringArg(0).getValue());
        assertEquals(task.getId(), profile.getEnterTaskId());
        // The monitor starts only after the profile is saved, so the profile is among those it
        // loads.
        startMonitor();
        installApp("com.example.app");
        assertEquals("yes", global("%Fired"));
    }

    @Test
    public void newStateProfileHasEnterAndExitTasksAndRunsWhileTheStateHolds() throws InterruptedException {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Task enter = storeSetTask(data, "%Monitored");
        Task exit = storeSetTask(data, "%Ended");
        data.save(app);
        Main main = startMain();

        ShadowActivity.IntentForResult request = newProfile(main, "State: " + app.getString(R.string.an_work_profile));
        assertEquals(StateEdit.class.getName(), request.intent.getComponent().getClassName());
        StateEdit edit = Robolectric.buildActivity(StateEdit.class, request.intent).setup().get();
        // The state editor is saved without changes. Main then asks for two tasks, first the enter
        // task and then the exit task, as the assertions on the ids confirm.
        saveAndReturn(main, request, edit);
        pick(nextDialog(), "Set %Monitored");
        pick(nextDialog(), "Set %Ended");

        ProjectScene profile = onlyProfile();
        assertEquals(194, profile.getStates().get(0).getCode());
        assertEquals(enter.getId(), profile.getEnterTaskId());
        assertEquals(exit.getId(), profile.getExitTaskId());
        startMonitor();
        UserManager users = app.getSystemService(UserManager.class);
        // The work profile is added after the monitor has started, and the outgoing-call broadcast
        // is what prompts it to check the states again.
        shadowOf(users).addProfile(0, 10, "Work", UserInfo.FLAG_MANAGED_PROFILE);
        shadowOf(users).setUserState(UserHandle.of(10), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        assertEquals("yes", global("%Monitored"));
    }

    @Test
    public void eventWithoutItsRequiredArgumentIsNotSaved() throws InterruptedException {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Main main = startMain();

        ShadowActivity.IntentForResult request = newProfile(main, "Event: " + app.getString(R.string.en_http_request));
        EventEdit edit = Robolectric.buildActivity(EventEdit.class, request.intent).setup().get();
        // The port, which the event needs, is left empty.
        TaskHarness.find(edit.findViewById(R.id.action_edit_args), EditText.class).setText("");
        click(edit, R.id.action_edit_save);

        // When the save is refused, the editor stays open and a toast names the missing port.
        assertFalse(edit.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.pl_port)));
        // A profile exists even though the save was refused, but it holds no event.
        assertNull(onlyProfile().getEventContext());
    }

    /** Stores an App Installed profile for com.old.app whose enter task is the task. */
    private ProjectScene storeAppInstalledProfile(ActiveTaskerData data, Task task) {
        // Profile.EVENT_SLOT holds the event. The profile is saved at once, so Main and the
        // monitor both find it.
        Event installed = new Event(2090);
        installed.setStringArg(0, "com.old.app");
        ProjectScene profile = new ProjectScene(0);
        profile.setContext(Profile.EVENT_SLOT, installed);
        profile.setEnterTaskId(task.getId());
        data.addProfile(profile, 0);
        data.save(app);
        return profile;
    }

    /** The row of Main's list whose text is label. */
    private static int row(ListView list, String label) {
        // Row text is trimmed before it is compared, unlike in pick, because list rows may carry
        // surrounding spaces.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (String.valueOf(list.getAdapter().getItem(i)).trim().equals(label)) return i;
        throw new AssertionError("no row " + label);
    }

    @Test
    public void storedProfilesEventEditedFromMainIsStoredAndFiresWithTheNewValue() throws Exception {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Task task = storeSetTask(data, "%Fired");
        ProjectScene profile = storeAppInstalledProfile(data, task);
        Main main = startMain();
        startMonitor();

        // A tap opens the profile out; a tap on its event opens EventEdit with the stored event.
        ListView list = main.findViewById(R.id.main_entity_list);
        int profileRow = main.getProfileAdapter().getPosition(profile);
        // The first click opens the profile out in the list. Its event row is then found by the
        // text built from the profile_event_label format.
        list.performItemClick(null, profileRow, profileRow);
        String event = app.getString(R.string.profile_event_label, app.getString(R.string.en_app_installed));
        list.performItemClick(null, row(list, event), 0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        EventEdit edit = Robolectric.buildActivity(EventEdit.class, request.intent).setup().get();
        EditText packageName = TaskHarness.find(edit.findViewById(R.id.action_edit_args), EditText.class);
        // The editor opens with the stored value, which shows it was given the profile's saved
        // event.
        assertEquals("com.old.app", packageName.getText().toString());
        packageName.setText("com.example.app");
        saveAndReturn(main, request, edit);

        // The data file is parsed again, so the new value must have been saved and not only
        // changed in memory.
        Event stored = stored().getProfile(profile.getId()).getEventContext();
        assertEquals("com.example.app", stored.getStringArg(0).getValue());
        assertEquals(task.getId(), onlyProfile().getEnterTaskId());
        // The monitor was started before the edit, so the task firing for the new package shows
        // that the monitor took up the changed event.
        installApp("com.example.app");
        assertEquals("yes", global("%Fired"));
    }

    @Test
    public void profileVariableSetInPropertiesIsReadByTheProfilesTask() throws InterruptedException {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Task task = ProjectData.createTask();
        task.setName("Show answer");
        // The task copies the profile variable %answer into the global %Out, which global() can
        // then read.
        TaskerAction set = new TaskerAction(1101);
        set.setStringArg(0, "%Out");
        set.setStringArg(1, "%answer");
        task.addAction(set);
        data.addTask(task, 0);
        storeAppInstalledProfile(data, task);
        Main main = startMain();

        // A long press on the profile in Main's list opens its properties.
        longPress(main, onlyProfile(), R.string.profile_properties);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<ProfileProperties> controller = Robolectric.buildActivity(ProfileProperties.class, started).setup();
        ProfileProperties properties = controller.get();

        click(properties, R.id.profile_add_variable);
        AlertDialog name = nextDialog();
        ((EditText) shadowOf(name).getView()).setText("%answer");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(nextDialog(), app.getString(R.string.pl_true_or_false));
        // The type's picker: True or False.
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's result reach ProfileProperties before Save stores it.
        ShadowLooper.idleMainLooper();
        click(properties, R.id.profile_properties_save);

        ProfileVariable variable = onlyProfile().getProfileVariables().get(0);
        assertEquals("%answer", variable.getName());
        // Accepting the True or False picker unchanged gives the value "true".
        assertEquals("true", variable.getValue());
        startMonitor();
        // The package matches the stored event (com.old.app), and %Out then being "true" shows
        // that the task read the profile's variable.
        installApp("com.old.app");
        assertEquals("true", global("%Out"));
    }

    /** A long press on the task or profile in Main's list, then the choice. */
    private void longPress(Main main, Object item, int choice) throws InterruptedException {
        ListView list = main.findViewById(R.id.main_entity_list);
        // getPosition on the profile adapter is used for tasks as well as profiles. The row is
        // passed as both the position and the id, and the long-click listener is called directly.
        int row = main.getProfileAdapter().getPosition(item);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        pick(nextDialog(), app.getString(choice));
    }

    /** The list of a list dialog of MainHelper's. */
    private static ListView listIn(AlertDialog dialog) {
        // The last child of a MainHelper list dialog's layout is its ListView.
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        return (ListView) layout.getChildAt(layout.getChildCount() - 1);
    }

    /** The data as stored. */
    private TaskerData stored() throws Exception {
        // Each call reads the data file again as UTF-8, so assertions see only what was actually
        // saved.
        return ProjectData.fromXml(new String(Files.readAllBytes(ProjectData.getDataFile(app).toPath()), StandardCharsets.UTF_8));
    }

    /** A task that runs the task called name (Run Task), in the base project. */
    private static Task storeRunTask(ActiveTaskerData data, String name) {
        Task caller = ProjectData.createTask();
        // Every caller is named "Start work", which the references test checks for in the dialog.
        caller.setName("Start work");
        TaskerAction run = new TaskerAction(130);
        run.setStringArg(0, name);
        caller.addAction(run);
        data.addTask(caller, 0);
        return caller;
    }

    @Test
    public void taskThatAProfileUsesIsDeletedFromMainOnlyOnceTheProfileIs() throws Exception {
        ActiveTaskerData data = ProjectData.getInstance(app);
        Task task = storeSetTask(data, "%Fired");
        ProjectScene profile = storeAppInstalledProfile(data, task);
        Main main = startMain();

        longPress(main, task, R.string.word_delete);
        // Deleting a task that a profile uses opens a dialog naming the profile, and the task
        // stays stored.
        assertTrue(shadowOf(nextDialog()).getMessage().toString().contains(profile.makeTitleText(app)));
        assertNotNull(stored().getTask(task.getId()));
        // Once the profile has been deleted, the task deletes with no dialog, so both are gone
        // from storage and from Main's list.
        longPress(main, profile, R.string.word_delete);
        longPress(main, task, R.string.word_delete);

        assertNull(stored().getProfile(profile.getId()));
        assertNull(stored().getTask(task.getId()));
        assertEquals(0, main.getProfileAdapter().getCount());
    }

    @Test
    public void projectThatATaskAndProfileMovedToIsDeletedWithThemOnceTheDialogAllows() throws Exception {
        ActiveTaskerData data = ProjectData.getInstance(app);
        // Work becomes project index 1, which the move dialogs and the assertions below refer to.
        data.addProject(new Project("Work"));
        Task called = storeSetTask(data, "%Fired");
        Task caller = storeRunTask(data, "Set %Fired");
        ProjectScene profile = storeAppInstalledProfile(data, called);
        Main main = startMain();

        longPress(main, called, R.string.word_move);
        // Row 1 of the move dialog's list is picked, and the assertions below check that the items
        // landed in project 1.
        listIn(nextDialog()).performItemClick(null, 1, 1);
        longPress(main, profile, R.string.word_move);
        listIn(nextDialog()).performItemClick(null, 1, 1);
        // The move is awaited in memory first, and then compared with the stored copy, which must
        // have been saved along with it.
        drive(() -> data.getProject(1).getProfileIDs().contains(profile.getId()), 5000);
        assertEquals(data.getProject(1).getTaskIDs(), stored().getProject(1).getTaskIDs());
        assertTrue(stored().getProject(1).getProfileIDs().contains(profile.getId()));

        // Base's task runs Work's: the dialog comes first, and Delete Anyway deletes Work with its task and profile.
        ViewGroup tabs = main.findViewById(R.id.main_project_tabs);
        // The Work tab is selected before the long press, which opens its delete choice.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performLongClick();
        pick(nextDialog(), app.getString(R.string.word_delete));
        // While the warning dialog is open, both projects are still stored.
        assertEquals(2, stored().projectCount());
        // The negative button is Delete Anyway. The test waits until only one tab is left.
        nextDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        drive(() -> tabs.getChildCount() == 1, 5000);

        TaskerData stored = stored();
        assertEquals("Base", stored.getProject(0).getName());
        assertEquals(1, stored.projectCount());
        assertNull(stored.getTask(called.getId()));
        assertNull(stored.getProfile(profile.getId()));
        // The calling task in Base survives, and Main moves back to project 0.
        assertNotNull(stored.getTask(caller.getId()));
        assertEquals(0, main.curProjectIndex());
    }

    @Test
    public void referencingTaskLongPressedWhenDeletingATaskIsShownInItsProject() throws InterruptedException {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Home"));
        data.addProject(new Project("Work"));
        Task caller = storeRunTask(data, "Set %Fired");
        Task called = storeSetTask(data, "%Fired");
        // The called task moves to project index 1 and the caller stays in project 0. Selecting
        // tab 1 puts the called task in Main's list.
        data.moveTaskToProject(called.getId(), 1);
        data.save(app);
        Main main = startMain();
        ((ViewGroup) main.findViewById(R.id.main_project_tabs)).getChildAt(1).performClick();

        // Deleting Work's task lists Home's task that runs it; a long press on it shows it in Main.
        longPress(main, called, R.string.word_delete);
        AlertDialog references = nextDialog();
        ListView referencing = listIn(references);
        // The referencing list names the caller by its name.
        assertEquals("Start work", ((TextView) referencing.getAdapter().getView(0, null, referencing)).getText().toString());
        referencing.getOnItemLongClickListener().onItemLongClick(referencing, null, 0, 0);
        ShadowLooper.idleMainLooper();

        // The long press switches Main to the caller's project and selects the caller in its list.
        assertEquals(0, main.curProjectIndex());
        ListView list = main.findViewById(R.id.main_entity_list);
        assertEquals(caller, list.getItemAtPosition(list.getSelectedItemPosition()));
        // The references dialog is still open, so it is dismissed before the test ends.
        references.dismiss();
    }
}
