/*
 * Runs three actions by code through the harness's errmsgOf and expects each to end with the same
 * "Can't perform this action" message. The @Before step grants Do Not Disturb policy access first,
 * so the Set Device Effects cases get past that check and reach the answer under test.
 */
package com.fenvolia.oldtaskercompat.actions;

import static org.junit.Assert.assertEquals;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import android.app.NotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Request Add Tile and Set Device Effects can't be performed in this build: each answers so. */
@RunWith(RobolectricTestRunner.class)
public class OldTaskerCompatActionsTest extends TaskHarness {
    /**
     * The one message all three tests expect.
     */
    private static final String CANT = "Can't perform this action";

    /** Set Device Effects asks for Do Not Disturb access first. */
    @Before
    public void grantDoNotDisturbAccess() {
        Shadows.shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    @Test
    public void requestAddTileAnswersItCantBePerformed() throws InterruptedException {
        TaskerAction add = new TaskerAction(413);
        // Fills string argument 1 so the action has a tile value to work with.
        add.setStringArg(1, "tile1");
        assertEquals(CANT, errmsgOf(add));
    }

    @Test
    public void setDeviceEffectsAnswersItCantBePerformed() throws InterruptedException {
        assertEquals(CANT, errmsgOf(new TaskerAction(460)));
    }

    @Test
    public void setDeviceEffectsAltAnswersItCantBePerformed() throws InterruptedException {
        // The second Set Device Effects code is expected to answer just as 460 does.
        assertEquals(CANT, errmsgOf(new TaskerAction(461)));
    }
}
