/*
 * Drives the three kill actions and checks what each leaves behind: the single-app and chosen-apps
 * forms show up as force-stop commands among the shell commands the harness records, the kill-all
 * form as the last package Robolectric's ActivityManager shadow saw killed, and a package name
 * resembling the Android core is refused with an error message.
 */
package com.fenvolia.taskerm.action.killapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class KillAppActionsTest extends TaskHarness {
    private String lastKilled() {
        // The shadow's record of the package most recently passed to killBackgroundProcesses.
        return Shadows.shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
    }

    /** The device can root (stubs/bin/su), so Kill App force-stops the app as root. */
    @Test
    public void killAppStopsTheApp() throws InterruptedException {
        TaskerAction kill = new TaskerAction(1614);
        kill.setValues(null, true);
        kill.setAppArg(0, "com.example.victim");
        assertTrue(run(kill));
        // The recorded commands are the failure message, so a mismatch shows what actually ran.
        assertTrue(deviceCommands().toString(), deviceCommands().contains("am force-stop com.example.victim"));
    }

    @Test
    public void killAllAppsKillsTheInstalledApps() throws InterruptedException {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installs one extra package for the kill-all action to find; the assertion then expects
        // it to be the last package the action kills.
        Shadows.shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(run(new TaskerAction(1615)));
        assertEquals("com.example.other", lastKilled());
    }

    @Test
    public void killAppsKillsEachChosenApp() throws InterruptedException {
        TaskerAction kill = new TaskerAction(1616);
        // Both packages go in one comma-separated app argument, and the test expects a separate
        // force-stop command for each.
        kill.setAppArg(0, "com.example.first,com.example.second");
        assertTrue(run(kill));
        assertTrue(deviceCommands().toString(), deviceCommands().containsAll(
                java.util.Arrays.asList("am force-stop com.example.first", "am force-stop com.example.second")));
    }

    @Test
    public void killAppRefusesAndroidCore() throws InterruptedException {
        TaskerAction kill = new TaskerAction(1614);
        kill.setAppArg(0, "com.android.acore");
        // errmsgOf gives the message the action fails with; the refused package name is quoted at
        // its end.
        assertEquals("killApp: ignoring package resembling Android core: com.android.acore", errmsgOf(kill));
    }
}
