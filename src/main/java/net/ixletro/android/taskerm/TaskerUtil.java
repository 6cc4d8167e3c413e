/*
 * initialize stores the application context in appContext, and isReady, getAppContext and
 * isDisabled all depend on that call having been made. The enabled and disclaimer flags live in
 * the default SharedPreferences; their setters use apply, so the values are visible at once but
 * written to disk later. Every message goes through toast, which posts to the main looper, so
 * callers on any thread can show one.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * App-level helpers: start-up state, the enabled and disclaimer flags, and short user messages
 * shown as toasts from any thread.
 */
public final class TaskerUtil extends Utils {
    public static final String PREF_ENABLED = "enabled";
    public static final String PREF_DISCLAIMER_ACCEPTED = "disclaimerAccepted";

    private TaskerUtil() {
    }

    public static void initialize(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** True once the app has called initialize at start-up. */
    public static boolean isReady() {
        return appContext != null;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A null iterable gives "" and the separator only goes between items: a, b, c with ", " gives
     * "a, b, c"; a null item appends "null".
     */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder result = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(item);
            }
        }
        return result.toString();
    }

    public static String join(Object[] items, String separator) {
        // A null array is passed on as a null iterable, so it also gives "".
        return join(items == null ? null : Arrays.asList(items), separator);
    }

    public static String formatMessage(String format, Object... args) {
        // String.format uses the default locale, so numbers and dates follow the device's
        // settings.
        return String.format(format, args);
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // The text after the last dot, lowercased, is the extension: "Photo.JPG" looks up "jpg"; a
        // name with no dot gives null.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setTaskerEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(PREF_ENABLED, enabled).apply();
    }

    /** The application context that initialize was given, or null before it. */
    public static Context getAppContext() {
        return appContext;
    }

    /** True when the user has turned the app off; false before initialize. */
    public static boolean isDisabled() {
        // A missing preference counts as enabled, so only an explicit false turns the app off.
        return appContext != null && !getPreferences(appContext).getBoolean(PREF_ENABLED, true);
    }

    public static boolean hasAcceptedDisclaimer(Context context) {
        // Not accepted until the user has stored true.
        return getPreferences(context).getBoolean(PREF_DISCLAIMER_ACCEPTED, false);
    }

    public static void setAcceptedDisclaimer(Context context, boolean accepted) {
        getPreferences(context).edit().putBoolean(PREF_DISCLAIMER_ACCEPTED, accepted).apply();
    }

    private static void toast(Context context, final String message, final int duration) {
        // The posted runnable keeps the application context, not the caller's context.
        final Context toastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Always posted, so the toast shows later even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(toastContext, message, duration).show();
            }
        });
    }

    public static void flash(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, int messageResId) {
        showMessage(context, context.getString(messageResId));
    }

    public static void showToggleMessage(Context context, boolean enabled) {
        showMessage(context, enabled ? R.string.tu_app_enabled : R.string.tu_app_disabled);
    }

    public static void showDisabledMessage(Context context) {
        showToggleMessage(context, false);
    }

    /** A message about a call, e.g. "0123456: blocked by *". */
    public static void showCallMessage(Context context, String number, String message, int duration) {
        // The number comes before the message, e.g. "555: blocked"; duration goes straight to
        // Toast.makeText.
        toast(context, number + ": " + message, duration);
    }
}
