package com.fenvolia.taskerm.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.ixletro.android.taskerm.TaskHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's keyboard and its functions, run by the Type action through the keyboard the system binds to a field. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardComponentsTest extends TaskHarness {
    /** A field holding the text; the system binds the app's keyboard to it once that keyboard becomes the default. */
    private EditText field(String text) {
        EditText field = new EditText(app);
        field.setText(text);
        bindAppKeyboardWhenDefault("com.example.keys/.Ime", field.onCreateInputConnection(new EditorInfo()));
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

    @Test
    public void deleteOfTextNotInTheFieldFails() throws Exception {
        EditText field = field("hello");
        assertEquals("Couldn't perform keyboard action", errmsgOf(action(1607, "delete(world)")));
        assertEquals("hello", field.getText().toString());
    }
}
