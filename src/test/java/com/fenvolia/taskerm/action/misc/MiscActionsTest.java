package com.fenvolia.taskerm.action.misc;

import static org.junit.Assert.assertTrue;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiscActionsTest extends TaskHarness {
    /** The anchor does no work of its own: a task runs past it to its end. */
    @Test
    public void anchorLetsTheTaskGoOn() throws InterruptedException {
        assertTrue(run(new TaskerAction(1253)));
    }
}
