/*
 * Every logging entry point goes through add, which, holding the class lock, prints to logcat,
 * appends a timestamped line to the bounded in-memory queue and, while writingFile is set, appends
 * that line to the log file. The two flags are set from preferences by updateFromPreferences, or
 * both to true by start. Those methods share the same lock with add, so a flag change never lands
 * in the middle of an entry. A session file needs start first: it deletes the old file, then
 * replays the kept lines so the file opens with earlier history.
 */
package net.ixletro.android.taskerm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's log. Every entry goes to logcat and the last MAX_KEPT are kept in memory. Logging is
 * enabled by the "saena" setting or a running debug session ("dsd"); during a debug session
 * (start() until the session ends) entries are also appended to the log file, which stays in the
 * cache directory for getLogFile() until the next start().
 */
public final class TaskerLog {
    /**
     * Bound on the in-memory history: add drops the oldest line as soon as the queue passes this
     * size, so at most 1000 lines are kept.
     */
    private static final int MAX_KEPT = 1000;
    private static final String LOG_FILE_NAME = "log.txt";
    private static final ArrayDeque<String> kept = new ArrayDeque<>();
    /**
     * SimpleDateFormat isn't thread-safe; it is only used inside the synchronized add, so one
     * thread formats at a time.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static boolean enabled;
    private static boolean writingFile;

    private TaskerLog() {
    }

    /**
     * "dsd" turns on both logging and the file, while "saena" alone only sets enabled; calling
     * this with "dsd" false after start stops file writing.
     */
    public static synchronized void updateFromPreferences(SharedPreferences preferences) {
        boolean debugSession = preferences.getBoolean("dsd", false);
        enabled = preferences.getBoolean("saena", false) || debugSession;
        writingFile = debugSession;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts a debug session: a new log file that begins with the entries kept so far.
     */
    public static synchronized void start() {
        File file = logFileLocation();
        // The file is opened in append mode later, so deleting it here is what makes the session
        // file start empty; a missing file is fine.
        file.delete();
        enabled = true;
        writingFile = true;
        // Writes a copy of the kept lines, up to MAX_KEPT, as the first lines of the new file.
        appendToFile(new ArrayList<>(kept));
    }

    /**
     * The file of the last debug session, or null when there is none.
     */
    public static synchronized File getLogFile() {
        File file = logFileLocation();
        // Null before any session has written a file or after the file is removed from the cache.
        return file.exists() ? file : null;
    }

    /**
     * This and every method down to logException only choose a priority and call add: DEBUG, INFO
     * (put, with the key as tag), WARN or ERROR.
     */
    public static void log(String tag, String message) {
        add(Log.DEBUG, tag, message, null);
    }

    public static void log(String tag, String message, Throwable throwable) {
        add(Log.DEBUG, tag, message, throwable);
    }

    public static void write(String tag, String message) {
        add(Log.DEBUG, tag, message, null);
    }

    public static void put(String key, String value) {
        add(Log.INFO, key, value, null);
    }

    public static void d(String tag, String message) {
        add(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        add(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        add(Log.DEBUG, tag, message, throwable);
    }

    public static void debugException(String tag, String message, Throwable throwable) {
        add(Log.DEBUG, tag, message, throwable);
    }

    public static void info(String tag, String message) {
        add(Log.INFO, tag, message, null);
    }

    public static void logImportant(String tag, String message) {
        add(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message) {
        add(Log.WARN, tag, message, null);
    }

    public static void warning(String tag, String message) {
        add(Log.WARN, tag, message, null);
    }

    public static void logWarning(String tag, String message) {
        add(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        add(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        add(Log.ERROR, tag, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        add(Log.ERROR, tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        add(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        add(Log.ERROR, tag, message, throwable);
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        add(Log.ERROR, tag, message, throwable);
    }

    public static void logWithThrowable(String tag, String message, Throwable throwable) {
        add(Log.ERROR, tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        add(Log.ERROR, tag, message, throwable);
    }

    /**
     * The intent with each of its extras.
     */
    public static void logIntent(String tag, Intent intent) {
        // String.valueOf turns a null intent into "null", which is then logged without extras.
        StringBuilder text = new StringBuilder(String.valueOf(intent));
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra goes on its own line indented by two spaces, e.g. key "n" with value
                // 5 adds "  n: 5".
                text.append("\n  ").append(key).append(": ").append(extras.get(key));
            }
        }
        add(Log.DEBUG, tag, text.toString(), null);
    }

    private static synchronized void add(int priority, String tag, String message, Throwable throwable) {
        // A null message is logged as the text "null" instead of failing.
        String text = String.valueOf(message);
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, String.valueOf(tag), text);
        // For warn("Net", "timeout") the kept line is the timestamp, a space and "W/Net: timeout".
        String line = timeFormat.format(new Date()) + " " + levelLetter(priority) + "/" + tag + ": " + text;
        kept.addLast(line);
        // Runs on each add, so the queue never holds more than MAX_KEPT lines.
        if (kept.size() > MAX_KEPT) {
            kept.removeFirst();
        }
        if (writingFile) {
            // The file is opened and closed for every line, so each line is on disk once add
            // returns.
            appendToFile(java.util.Collections.singletonList(line));
        }
    }

    private static String levelLetter(int priority) {
        // Only ERROR, WARN and INFO get their own letter; DEBUG and any other priority show as
        // "D".
        switch (priority) {
            case Log.ERROR:
                return "E";
            case Log.WARN:
                return "W";
            case Log.INFO:
                return "I";
            default:
                return "D";
        }
    }

    /**
     * java.io.tmpdir is the app's cache directory on Android.
     */
    private static File logFileLocation() {
        return new File(System.getProperty("java.io.tmpdir"), LOG_FILE_NAME);
    }

    private static void appendToFile(List<String> lines) {
        try (FileWriter writer = new FileWriter(logFileLocation(), true)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            // The failure goes straight to logcat, not through add, which would try the file again
            // while writingFile is set.
            Log.w("TaskerLog", "Couldn't write log file: " + e);
        }
    }
}
