/*
 * Checks that each picker action launches the expected picker intent and turns the answer it gets
 * into the right payload. Each test starts one action on a GenericActionRunner, usually inspects
 * runner.pickerIntent(), then feeds a result code and intent back with runner.answer and unwraps
 * the result through payload. The contact and shortcut tests first seed a content resolver cursor
 * or a shortcut-creator resolve info. The last test tears the runner down with the picker still
 * open and checks that the caller's Single errors.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.CommandArgs;

import com.fenvolia.taskerm.location.ActivityPickLocation;
import com.fenvolia.taskerm.location.LocationPicker;
import com.fenvolia.taskerm.location.LocationValue;
import com.fenvolia.taskerm.location.PickLocationArgs;
import android.location.Location;

import com.fenvolia.taskerm.contacts.ContactData;
import org.robolectric.fakes.RoboCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final GenericActionRunner runner = new GenericActionRunner();

    /**
     * Fails with the result's own error message before casting, so a failed answer reports its
     * reason instead of a cast error.
     */
    private static Object payload(SimpleResult result) {
        assertTrue(result.getErrorMessage(), result.isSuccess());
        return ((TaskResult<?, ?>) result).getPayload();
    }

    @Test
    public void pickFileHandsBackThePickedUri() throws Exception {
        runner.start(new GenericActionActivityPickFile(false, "text/plain"));
        Intent picker = runner.pickerIntent().intent;
        // The picker uses ACTION_OPEN_DOCUMENT and carries the MIME type the action was given.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("text/plain", picker.getType());
        Uri picked = Uri.parse("content://docs/document/notes.txt");
        // The data Uri of the returned intent becomes the payload as it is.
        assertEquals(picked, payload(runner.answer(picker, Activity.RESULT_OK, new Intent().setData(picked))));
    }

    // A picker the user backs out of ends without an answer: the caller's Single gets the failure.
    @Test
    public void cancelledPickerFailsTheCaller() throws Exception {
        runner.start(new GenericActionActivityForResultForIntent(new Intent("com.example.PICK"), null, null, null));
        // This answer overload takes no picker intent. Cancelling with no data intent must give a
        // failed result.
        SimpleResult result = runner.answer(Activity.RESULT_CANCELED, null);
        assertFalse(result.isSuccess());
    }

    @Test
    public void intentForResultHandsBackTheReturnedIntent() throws Exception {
        runner.start(new GenericActionActivityForResultForIntent(new Intent("com.example.PICK"), null, null, null));
        // The whole returned intent is the payload, with its extras intact.
        Intent returned = (Intent) payload(runner.answer(Activity.RESULT_OK, new Intent().putExtra("picked", "blue")));
        assertEquals("blue", returned.getStringExtra("picked"));
    }

    @Test
    public void selectFileHandsBackThePickedPath() throws Exception {
        runner.start(new GenericActionActivitySelectFile(".txt", false));
        // The "path" extra becomes the payload unchanged.
        Object path = payload(runner.answer(Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/notes.txt")));
        assertEquals("/sdcard/notes.txt", path);
    }

    @Test
    public void selectAppHandsBackThePickedPackages() throws Exception {
        runner.start(new GenericActionActivitySelectApp(null, null, true, null));
        assertEquals(AppSelect.class.getName(), runner.pickerIntent().intent.getComponent().getClassName());
        CommandArgs picked = new CommandArgs();
        picked.addComponent("com.example.mail", "com.example.mail.Main", "Mail");
        picked.addComponent("com.example.maps", "com.example.maps.Main", "Maps");
        // The picked apps travel as a packed CommandArgs bundle under the "ssc" extra.
        SimpleResult result = runner.answer(Activity.RESULT_OK, new Intent().putExtra("ssc", picked.toPackedObject().toBundle()));
        // Only the package names are kept, joined with "/" in the order they were added: mail,
        // then maps, gives "com.example.mail/com.example.maps".
        assertEquals("com.example.mail/com.example.maps", payload(result));
    }

    @Test
    public void locationPickerHandsBackThePickedPlace() throws Exception {
        runner.start(LocationPicker.pick(runner.app, new PickLocationArgs("52.5,13.4", true, null, null)));
        assertEquals(ActivityPickLocation.class.getName(), runner.pickerIntent().intent.getComponent().getClassName());
        Location picked = new Location("gps");
        picked.setLatitude(48.1);
        picked.setLongitude(11.6);
        // The answer carries a Location extra and an int "radius" extra. The returned place
        // 48.1,11.6 replaces the start place 52.5,13.4.
        LocationValue value = (LocationValue) payload(runner.answer(Activity.RESULT_OK, new Intent().putExtra("location", picked).putExtra("radius", 50)));
        assertEquals(48.1, value.getLatitude(), 1e-9);
        assertEquals(11.6, value.getLongitude(), 1e-9);
        assertEquals(Integer.valueOf(50), value.getRadius());
    }

    @Test
    public void pickContactHandsBackThePickedContact() throws Exception {
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        // A one-row cursor with display_name and data1 columns, served for the exact Uri the
        // picker hands back.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Arrays.asList("display_name", "data1"));
        row.setResults(new Object[][]{{"Ada", "+4930123"}});
        shadowOf(runner.app.getContentResolver()).setCursor(contact, row);
        runner.start(new GenericActionPickContact(CursorMimeType.Phonev2, null));
        // CursorMimeType.Phonev2 becomes the type "vnd.android.cursor.dir/phone_v2" on the picker
        // intent.
        assertEquals("vnd.android.cursor.dir/phone_v2", runner.pickerIntent().intent.getType());
        // The action queries the returned Uri: display_name becomes the contact's name and data1
        // its number.
        ContactData picked = (ContactData) payload(runner.answer(Activity.RESULT_OK, new Intent().setData(contact)));
        assertEquals("Ada", picked.getName());
        assertEquals("+4930123", picked.getNumber());
    }

    @Test
    public void pickShortcutHandsBackTheShortcutIntent() throws Exception {
        android.content.pm.ResolveInfo creator = new android.content.pm.ResolveInfo();
        creator.activityInfo = new android.content.pm.ActivityInfo();
        creator.activityInfo.packageName = "com.example.dial";
        creator.activityInfo.name = "com.example.dial.DirectDial";
        creator.activityInfo.nonLocalizedLabel = "Direct dial";
        creator.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        creator.activityInfo.applicationInfo.packageName = "com.example.dial";
        // Registering one creator for ACTION_CREATE_SHORTCUT gives the action's chooser dialog a
        // single row.
        shadowOf(runner.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), creator);
        runner.start(new GenericActionActivityPickShortcut());
        android.widget.ListView list = findList(runner.dialog().getWindow().getDecorView());
        // Tapping row 0 of the dialog launches the chosen creator for a result.
        list.performItemClick(null, 0, 0);
        assertEquals("com.example.dial.DirectDial", runner.pickerIntent().intent.getComponent().getClassName());
        Intent shortcut = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
        // The intent in the EXTRA_SHORTCUT_INTENT extra is the payload.
        Intent returned = (Intent) payload(runner.answer(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)));
        assertEquals("tel:123", returned.getDataString());
    }

    @Test
    public void pickContactWithMimeTypeHandsBackTheChosenContact() throws Exception {
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(java.util.Arrays.asList("display_name", "data1"));
        rows.setResults(new Object[][]{{"Ada", "ada@example.com"}});
        // The rows are served for ContactsContract.Data.CONTENT_URI; no picker screen is launched
        // here.
        shadowOf(runner.app.getContentResolver()).setCursor(android.provider.ContactsContract.Data.CONTENT_URI, rows);
        runner.start(new GenericActionPickContactWithMimeType("vnd.android.cursor.item/email_v2"));
        // The list is not there right after start, so the test polls until findList finds it.
        GenericActionRunner.waitFor(() -> findList(runner.dialog().getWindow().getDecorView()) != null);
        findList(runner.dialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        // The result comes from the tap on the dialog row, read through runner.result() rather
        // than answer.
        ContactData picked = (ContactData) payload(runner.result());
        // For an email contact, the data1 value still lands in the number field.
        assertEquals("ada@example.com", picked.getNumber());
    }

    /**
     * Returns the first ListView in depth-first order, or null when there is none, so that waitFor
     * can poll on it.
     */
    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // The runner is closed while the picker is still open: the caller's Single fails instead of waiting forever.
    @Test
    public void runnerClosedWithoutAnAnswerFailsTheCaller() throws Exception {
        runner.start(new GenericActionActivityForResultForIntent(new Intent("com.example.PICK"), null, null, null));
        // Subscribes to the action's Single before the runner goes away, so the test sees how it
        // ends.
        io.reactivex.observers.TestObserver<? extends SimpleResult> caller = runner.single.test();
        // Called so the picker is open before the runner is torn down; the returned intent is not
        // needed.
        runner.pickerIntent();
        // Takes the runner through pause, stop and destroy without ever giving it an answer.
        runner.controller.pause().stop().destroy();
        // The wait is bounded, so a Single that never ends fails the assertion instead of hanging
        // the test.
        caller.awaitTerminalEvent(10, java.util.concurrent.TimeUnit.SECONDS);
        caller.assertErrorMessage("Generic action ended without an answer");
    }
}
