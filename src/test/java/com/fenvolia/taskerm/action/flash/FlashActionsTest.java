package com.fenvolia.taskerm.action.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashActionsTest extends TaskHarness {
    @Test
    public void flashShowsTheTextAsAToast() throws InterruptedException {
        TaskerAction flash = new TaskerAction(548);
        flash.setStringArg(0, "Hello %Who");
        flash.setBooleanArg(9, true);
        assertTrue(run(variableSet("%Who", "there"), flash));
        assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashOverEverythingWithoutTheAccessibilityServiceFails() throws InterruptedException {
        TaskerAction flash = new TaskerAction(548);
        flash.setStringArg(0, "Hello");
        flash.setBooleanArg(12, true);
        assertEquals("Accessibility Service not running - required to use the 'Show Over Everything' option", errmsgOf(flash));
    }

    @Test
    public void torchTurnsTheFlashOfTheFirstCameraOn() throws InterruptedException {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        Shadows.shadowOf(cameras).addCamera("0", characteristics);
        TaskerAction torch = new TaskerAction(511);
        torch.setBooleanArg(0, true);
        assertTrue(run(torch));
        assertTrue(Shadows.shadowOf(cameras).getTorchMode("0"));
    }
}
