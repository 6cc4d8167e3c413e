package com.fenvolia.taskerm.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import net.ixletro.android.taskerm.TaskHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's keyboard and its functions, run by the Type action through the keyboard the system binds to a field. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardComponentsTest extends TaskHarness {
    /** A field holding the text; the system binds the app's keyboard to it once that keyboard becomes the default. */
    private EditText field(String text) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keys/.Ime");
        EditText field = new EditText(app);
        field.setText(text);
        InputMethod keyboard = (InputMethod) Robolectric.setupService(InputMethodServiceTasker.class).onCreateInputMethodInterface();
        String own = new ComponentName(app, InputMethodServiceTasker.class).flattenToString();
        Thread system = new Thread(() -> {
            while (!own.equals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> keyboard.bindInput(new InputBinding(field.onCreateInputConnection(new EditorInfo()), null, 0, 0)));
        });
        system.start();
        return field;
    }

    @Test
    public void typeRunsTheKeyboardFunctionsInTurn() throws Exception {
        EditText field = field("hello world");
        assertTrue(run(action(1607, "selectrange(0,5) type(goodbye) delete(world) type(!)")));
        assertEquals("goodbye !", field.getText().toString());
    }

    @Test
    public void keyboardFunctionWithABadValueFails() throws Exception {
        field("hello");
        assertEquals("Couldn't perform keyboard action", errmsgOf(action(1607, "selectrange(2)")));
    }
}
