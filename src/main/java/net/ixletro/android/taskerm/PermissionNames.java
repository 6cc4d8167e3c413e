package net.ixletro.android.taskerm;

/** Names of the permissions that the permission screens label and request by role. */
public final class PermissionNames {
    public static final String storagePermission = ManifestPermissions.READ_EXTERNAL_STORAGE;
    public static final String otherStoragePermission = ManifestPermissions.WRITE_EXTERNAL_STORAGE;
    public static final String manageStoragePermission = ManifestPermissions.MANAGE_EXTERNAL_STORAGE;
    public static final String activityRecognitionPermission = ManifestPermissions.ACTIVITY_RECOGNITION;

    private PermissionNames() {
    }
}
