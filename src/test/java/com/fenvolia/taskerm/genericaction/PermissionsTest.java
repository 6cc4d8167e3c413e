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
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
     * Creates each runner that the request starts (one may start another); where one asks for
     * permissions, the system's dialog answers (grant says whether the user allows them). Returns
     * what the caller's Single got.
     */
    private SimpleResult answer(Single<SimpleResult> request, boolean grant) throws Exception {
        TestObserver<SimpleResult> got = request.test();
        List<ActivityController<? extends Activity>> runners = new ArrayList<>();
        Set<Activity> answered = new HashSet<>();
        for (int i = 0; i < 1000 && got.valueCount() == 0; i++, Thread.sleep(10)) {
            Intent start = shadowOf(app).getNextStartedActivity();
            if (start != null && start.getComponent() != null) runners.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup());
            for (ActivityController<? extends Activity> runner : runners) {
                Activity activity = runner.get();
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && answered.add(activity)) {
                    if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
                    int[] results = new int[asked.requestedPermissions.length];
                    for (int p = 0; p < results.length; p++) results[p] = activity.checkSelfPermission(asked.requestedPermissions[p]);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                }
                if (activity.isFinishing() && !activity.isDestroyed()) runner.pause().stop().destroy();
            }
        }
        return got.values().get(0);
    }

    @Test
    public void normalPermissionsAreGrantedOnTheSystemDialog() throws Exception {
        SimpleResult result = answer(new PermissionRequester(app, 12, CAMERA).requestNormally(), true);
        assertTrue(result.isSuccess());
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(CAMERA));
    }

    @Test
    public void missingPermissionsAreAskedForThroughTheirRunner() throws Exception {
        PermissionRequester camera = new PermissionRequester(app, 12, CAMERA);
        assertTrue(answer(PermissionRequester.Companion.requestMissing(app, camera), true).isSuccess());
        assertTrue(camera.isAllGranted());
    }

    // The su stand-in gives a root shell, as on a rooted device (its `id` says uid 0).
    @Test
    public void rootIsGrantedBySu() throws Exception {
        assertTrue(answer(new GenericActionActivityRequestRoot().run(app), false).isSuccess());
    }

    // The harmless mistake: the user refuses the permission on the system dialog.
    @Test
    public void refusedPermissionIsReportedMissing() throws Exception {
        SimpleResult result = answer(new PermissionRequester(app, 12, CAMERA).requestNormally(), false);
        assertEquals("Missing permissions: " + CAMERA, result.getErrorMessage());
    }
}
