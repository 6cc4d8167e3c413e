package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * Kid mode: the app running as a standalone app exported from the user's project, under its own
 * package name. Such an app hides the main app's notices and setup.
 */
public final class Kid {
    public static final String MAIN_PACKAGE = "net.ixletro.android.taskerm";
    /** This build is the main app, not the runtime that exported apps are built from. */
    private static final boolean KID_BUILD = false;
    private static volatile boolean kidApp;

    private Kid() {
    }

    /** True when the app runs under another package than the main app's; the answer is remembered for isActive. */
    public static boolean isKidApp(Context context) {
        kidApp = KID_BUILD || !MAIN_PACKAGE.equals(context.getPackageName());
        return kidApp;
    }

    public static boolean isKidBuild() {
        return KID_BUILD;
    }

    public static boolean isActive() {
        return kidApp;
    }

    public static boolean isKidMode() {
        return kidApp;
    }
}
