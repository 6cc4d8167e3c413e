package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

// Runtime permissions are asked for by their real caller, PermissionRequester, and answered as the
// system's permission dialog would; root is asked for through GenericAction.run and answered from
// the su stand-in.
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the runner that the request started; where it asks for permissions, the system's
     * dialog answers (grant says whether the user allows them). Returns what the caller's Single got.
     */
    private SimpleResult answer(Single<SimpleResult> request, boolean asks, boolean grant) throws Exception {
        Intent start = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> runner = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup();
        Activity activity = runner.get();
        if (asks) {
            ShadowActivity.PermissionsRequest asked = null;
            for (int i = 0; i < 500 && asked == null; i++) {
                asked = shadowOf(activity).getLastRequestedPermission();
                if (asked == null) Thread.sleep(10);
            }
            if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) Thread.sleep(10);
        runner.pause().stop().destroy();
        return request.timeout(10, TimeUnit.SECONDS).blockingGet();
    }

    @Test
    public void normalPermissionsAreGrantedOnTheSystemDialog() throws Exception {
        SimpleResult result = answer(new PermissionRequester(app, 12, CAMERA).requestNormally(), true, true);
        assertTrue(result.isSuccess());
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(CAMERA));
    }

    // The su stand-in gives a root shell, as on a rooted device (its `id` says uid 0).
    @Test
    public void rootIsGrantedBySu() throws Exception {
        assertTrue(answer(new GenericActionActivityRequestRoot().run(app), false, false).isSuccess());
    }

    // The harmless mistake: the user refuses the permission on the system dialog.
    @Test
    public void refusedPermissionIsReportedMissing() throws Exception {
        SimpleResult result = answer(new PermissionRequester(app, 12, CAMERA).requestNormally(), true, false);
        assertEquals("Missing permissions: " + CAMERA, result.getErrorMessage());
    }
}
