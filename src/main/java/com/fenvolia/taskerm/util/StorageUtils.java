package com.fenvolia.taskerm.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.File;

/** Storage volumes and the file system paths behind document tree Uris. */
public final class StorageUtils {
    private static final String PRIMARY_VOLUME = "primary";
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private StorageUtils() {
    }

    /** The volume that holds the path, or null when none does or the lookup isn't possible. */
    public static StorageVolume getStorageVolume(Context context, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        if (storageManager == null) {
            return null;
        }
        return storageManager.getStorageVolume(new File(path));
    }

    /**
     * The path of a tree Uri from the external storage provider, e.g. a tree "primary:Documents"
     * gives the shared storage's Documents folder and "1234-ABCD:Music" gives /storage/1234-ABCD/Music.
     * Null for any other Uri.
     */
    public static String getPath(Uri uri, Context context) {
        if (!EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            return null;
        }
        String documentId;
        try {
            documentId = DocumentsContract.getTreeDocumentId(uri);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (documentId == null) {
            return null;
        }
        int separator = documentId.indexOf(':');
        String volumeId = separator < 0 ? documentId : documentId.substring(0, separator);
        String relativePath = separator < 0 ? "" : documentId.substring(separator + 1);
        File root = getVolumeRoot(context, volumeId);
        if (root == null) {
            return null;
        }
        return relativePath.isEmpty() ? root.getAbsolutePath() : new File(root, relativePath).getAbsolutePath();
    }

    private static File getVolumeRoot(Context context, String volumeId) {
        if (PRIMARY_VOLUME.equalsIgnoreCase(volumeId)) {
            return Environment.getExternalStorageDirectory();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = context.getSystemService(StorageManager.class);
            if (storageManager != null) {
                for (StorageVolume volume : storageManager.getStorageVolumes()) {
                    if (volumeId.equals(volume.getUuid()) && volume.getDirectory() != null) {
                        return volume.getDirectory();
                    }
                }
            }
        }
        // Removable volumes are mounted under /storage by their id.
        return new File("/storage", volumeId);
    }
}
