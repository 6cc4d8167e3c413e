/*
 * Holds camera-parameter helpers in a singleton. Both key getters return null, so callers must
 * handle a missing key. setCameraParam only checks that the manager is non-null.
 */
package com.fenvolia.oldtaskercompat;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import kotlin.jvm.internal.Intrinsics;

public final class CameraHelper {
    public static final CameraHelper INSTANCE = new CameraHelper();

    private CameraHelper() {
    }

    public final void setCameraParam(CameraManager cameraManager, String str, Integer num) {
        Intrinsics.checkParameterIsNotNull(cameraManager, "cameraManager");
    }

    public final CameraCharacteristics.Key<Integer> getOrientationKey() {
        return null;
    }

    public final CameraCharacteristics.Key<Integer> getFacingKey() {
        return null;
    }
}
