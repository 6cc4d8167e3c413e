package net.ixletro.android.taskerm;

/** Names of the app's preference files. */
public final class PrefsConstants {
    /** The app's main preferences, the same file as the settings screen's. */
    public static final String PREFS_FILE_NAME = "settings";

    private PrefsConstants() {
    }
}
