/*
 * Checks input actions by the shell commands they run. commandsOf runs one action, takes the
 * device command lines the harness recorded, and removes the su lines, so tests compare just the
 * input and ime commands. Actions that need no shell are checked through Robolectric shadows
 * instead. These cover the clipboard, dispatched media keys, started activities, secure settings,
 * and a field bound to the app's keyboard.
 */
package com.fenvolia.taskerm.action.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.fenvolia.taskerm.navigationbar.ActivityReceiveKey;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputActionsTest extends TaskHarness {
    /** Runs the action and gives the device command lines that it ran, less su's own line. */
    private List<String> commandsOf(TaskerAction action) throws InterruptedException {
        // Fails the test at once if the action does not succeed.
        assertTrue(run(action));
        List<String> commands = deviceCommands();
        // Removes every line that starts with "su", not only the first.
        commands.removeIf(line -> line.startsWith("su"));
        return commands;
    }

    @Test
    public void tapTapsThePoint() throws InterruptedException {
        assertEquals(List.of("input tap 10 20"), commandsOf(action(1601, 10, 20)));
    }

    @Test
    public void swipeDragsBetweenThePoints() throws InterruptedException {
        // Start point, end point, then the duration of 250 ms.
        assertEquals(List.of("input swipe 1 2 300 400 250"), commandsOf(action(1602, 1, 2, 300, 400, 250)));
    }

    @Test
    public void longTouchHoldsThePoint() throws InterruptedException {
        // A long touch is a swipe that starts and ends at the same point, held for 1000 ms.
        assertEquals(List.of("input swipe 5 6 5 6 1000"), commandsOf(action(1603, 5, 6)));
    }

    @Test
    public void mouseClickClicksThePoint() throws InterruptedException {
        assertEquals(List.of("input mouse tap 7 8"), commandsOf(action(1604, 7, 8)));
    }

    @Test
    public void sendKeyLongPressesTheKey() throws InterruptedException {
        assertEquals(List.of("input keyevent --longpress 66"), commandsOf(action(1605, 66, true)));
    }

    @Test
    public void keySequenceSendsTheKeysInOrder() throws InterruptedException {
        // Spaces around the commas are accepted, and the codes go into one keyevent command.
        assertEquals(List.of("input keyevent 29 30 31"), commandsOf(action(1612, "29, 30,31")));
    }

    @Test
    public void moveCursorMovesLeftTheTimesGiven() throws InterruptedException {
        // 21 is KEYCODE_DPAD_LEFT, sent 3 times as the second argument asks.
        assertEquals(List.of("input keyevent 21 21 21"), commandsOf(action(1609, 2, 3)));
    }

    @Test
    public void joystickSendsTheDirection() throws InterruptedException {
        // Direction 1 sends DPAD_DOWN.
        assertEquals(List.of("input joystick keyevent " + KeyEvent.KEYCODE_DPAD_DOWN), commandsOf(action(1610, 1)));
    }

    @Test
    public void pastePressesThePasteKey() throws InterruptedException {
        assertEquals(List.of("input keyevent " + KeyEvent.KEYCODE_PASTE), commandsOf(action(1608)));
    }

    @Test
    public void insertTextPastesTheTextFromTheClipboard() throws InterruptedException {
        // The text is placed on the clipboard, then the paste key is pressed.
        assertEquals(List.of("input keyevent " + KeyEvent.KEYCODE_PASTE), commandsOf(action(1606, "some words")));
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("some words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void setKeyboardEnablesAndSetsTheInputMethod() throws InterruptedException {
        // The keyboard is enabled before it is set, in that order.
        assertEquals(List.of("ime enable com.example.keys/.Ime", "ime set com.example.keys/.Ime"),
                commandsOf(action(1613, "com.example.keys/.Ime")));
    }

    @Test
    public void mediaButtonDispatchesTheKey() throws InterruptedException {
        assertTrue(run(action(443, 4)));
        ShadowAudioManager audio = shadowOf(app.getSystemService(android.media.AudioManager.class));
        List<KeyEvent> events = audio.getDispatchedMediaKeyEvents();
        // One press is dispatched as two events, key down then key up; argument 4 gives media
        // next.
        assertEquals(2, events.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, events.get(1).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, events.get(1).getAction());
    }

    @Test
    public void takeNoteOpensANewNote() throws InterruptedException {
        assertTrue(run(action(1611)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_NOTE, started.getAction());
    }

    /** The user's keyboard is another app's; the system binds the app's keyboard to the field once it becomes the default. */
    @Test
    public void typeCommitsTheTextThroughTheAppsKeyboard() throws Exception {
        String userKeyboard = "com.example.keys/.Ime";
        BaseInputConnection field = new BaseInputConnection(new View(app), true);
        // The harness binds the app's keyboard to this field once it becomes the default input
        // method.
        bindAppKeyboardWhenDefault(userKeyboard, field);

        assertTrue(run(action(1607, "hello there")));
        assertEquals("hello there", field.getEditable().toString());
        // After typing, the default input method is the user's keyboard again.
        assertEquals(userKeyboard, Settings.Secure.getString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
    }

    @Test
    public void keySequenceWithAWordFailsWithItsMessage() throws InterruptedException {
        // A non-numeric entry is rejected with a message that quotes it.
        assertEquals("Not a key code: enter", errmsgOf(action(1612, "66,enter")));
    }

    @Test
    public void navigationBarLaysOutTheButtonsAndItsTaskButtonRunsTheTask() throws Exception {
        // Both permissions are granted so that the action may write the navigation bar setting.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_SECURE_SETTINGS, android.Manifest.permission.WRITE_SETTINGS);
        storeTask("Lights", variableSet("%Lights", "on"));
        assertTrue(run(action(1726, "left", "back,home,task(Lights)", "right")));
        String value = Settings.Secure.getString(app.getContentResolver(), "sysui_nav_bar");
        // The value is left;buttons;right, with task(Lights) stored as a key(intent:...) entry.
        assertTrue(value, value.startsWith("left;back,home,key(intent:") && value.endsWith(");right"));
        // The intent URI lies between "key(" and the last ')'.
        Intent key = Intent.parseUri(value.substring(value.indexOf("key(") + 4, value.lastIndexOf(')')), Intent.URI_INTENT_SCHEME);
        // Launching ActivityReceiveKey with that intent does what pressing the button would,
        // running the Lights task.
        Robolectric.buildActivity(ActivityReceiveKey.class, key).setup();
        assertEquals("on", runUntilSet("%Lights"));
    }
}
