package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Environment;
import android.view.WindowManager;

/**
 * App-wide helpers that need no context of their own: display size, storage paths, user agent.
 * TaskerUtil.initialize gives it the application context.
 */
public class Utils {
    static Context appContext;

    protected Utils() {
    }

    @SuppressWarnings("deprecation")
    public static Point getRealDisplaySize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** A path below the external storage root becomes relative to it: "/sdcard/a/b" gives "a/b". */
    public static String removeSDPrefix(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        if (path.startsWith(root)) {
            return path.substring(root.length());
        }
        return path.startsWith("/sdcard/") ? path.substring("/sdcard/".length()) : path;
    }

    /** "App/version", followed by the system's HTTP agent when withSystemAgent is set. */
    public static String getUserAgent(boolean withSystemAgent) {
        String agent = "App";
        if (appContext != null) {
            agent = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString().replace(' ', '_');
            try {
                agent += "/" + appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // no version to add
            }
        }
        String systemAgent = System.getProperty("http.agent");
        return withSystemAgent && systemAgent != null ? agent + " " + systemAgent : agent;
    }
}
