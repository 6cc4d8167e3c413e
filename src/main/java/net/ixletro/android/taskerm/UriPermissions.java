package net.ixletro.android.taskerm;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

/**
 * Keeps the access that a document picker granted to a Uri across restarts.
 */
public final class UriPermissions {
    /**
     * Takes the read/write grants found in the picker's result flags; with ignoreFailure a
     * provider that refuses is only logged.
     */
    public static void takePersistable(ContentResolver contentResolver, Uri uri, int intentFlags, boolean ignoreFailure) {
        int flags = intentFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            contentResolver.takePersistableUriPermission(uri, flags);
        } catch (SecurityException e) {
            if (!ignoreFailure) throw e;
            TaskerLog.warn("UriPermissions", "can't keep access to " + uri + ": " + e.getMessage());
        }
    }

    private UriPermissions() {
    }
}
