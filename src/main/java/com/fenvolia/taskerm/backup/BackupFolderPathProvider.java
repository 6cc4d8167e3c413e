/*
 * Builds the Drive folder path for this device's backups by appending the device name, fetched by
 * blocking on MiscUtils.getDeviceName, to the base backup path; a device named X gives
 * Tasker/data/backups/X.
 */
package com.fenvolia.taskerm.backup;

import android.content.Context;

import com.fenvolia.taskerm.util.MiscUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackupFolderPathProvider extends Lambda implements Function0 {
    final Context context;

    @Override
    public Object invoke() {
        return buildFolderPath();
    }

    public final String buildFolderPath() {
        return GenericActionBackupToGoogleDrive.Companion.getBackupFolderPath() + MiscUtils.getDeviceName(context).blockingGet();
    }

    BackupFolderPathProvider(Context context) {
        super(0);
        this.context = context;
    }
}
