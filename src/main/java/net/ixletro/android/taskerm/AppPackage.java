package net.ixletro.android.taskerm;

/** The app's package, which its component class names start with. */
public final class AppPackage {
    private AppPackage() {
    }

    public static String getName() {
        return AppPackage.class.getPackage().getName();
    }
}
