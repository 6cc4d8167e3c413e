package com.fenvolia.taskerm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An installed app with its package file and the permissions it asks for.
 */
public final class App extends AppBasic {
    public App(Context context, String packageName) {
        super(context, packageName);
    }

    /** Path of the app's base APK. */
    public final String getApk() throws PackageManager.NameNotFoundException {
        return getContext().getPackageManager().getApplicationInfo(getPackageName(), 0).sourceDir;
    }

    /** The full names (e.g. android.permission.CAMERA) of the permissions the app requests; empty when it is not installed. */
    public final List<String> getPermissionsWithPrefix() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(info.requestedPermissions));
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
