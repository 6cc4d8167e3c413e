package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The task editor on a fresh start. The configuration is this class's alone, so Robolectric gives it a sandbox of its
 * own: no other test has built the action catalogue in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.ixletro.android.taskerm.freshstart")
public class MacroEditFreshStartTest extends TaskHarness {
    @Test
    public void storedTaskOpensWithItsActionsNames() {
        Task task = storeTask("Feed", variableSet("%Fed", "yes"));
        MacroEdit edit = Robolectric.buildActivity(MacroEdit.class, new Intent(app, MacroEdit.class).putExtra(MacroEdit.EXTRA_TASK_ID, task.getId())).setup().get();
        assertEquals("1. Variable Set: %Fed", ((ListView) edit.findViewById(R.id.macro_edit_actions)).getAdapter().getItem(0));
    }
}
