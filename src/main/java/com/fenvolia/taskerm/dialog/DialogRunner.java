package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fenvolia.taskerm.util.LiteralTextSource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs list dialogs (and choices among enum constants) and keeps the app's simple preferences:
 * the settings and state files, typed reads and writes, JSON objects and run-once keys.
 */
public final class DialogRunner {
    private static final String PREFS_SETTINGS = "settings";
    private static final String PREFS_STATE = "state";
    private static final String RUN_ONCE_PREFIX = "runonce-";

    private DialogRunner() {
    }

    /** Labels an enum constant by its name. */
    public static final class DefaultMapper implements Function1<Enum<?>, String> {
        public static final DefaultMapper INSTANCE = new DefaultMapper();

        @Override
        public String invoke(Enum<?> item) {
            return item.name();
        }
    }

    /** Offers every item. */
    public static final class DefaultFilter implements Function1<Object, Boolean> {
        public static final DefaultFilter INSTANCE = new DefaultFilter();

        @Override
        public Boolean invoke(Object item) {
            return true;
        }
    }

    /** Runs runnable now when on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- list dialogs

    public static <T> Single<DialogResult<T>> show(BaseListDialog<T> dialog) {
        return dialog.<T>run();
    }

    public static <T> Single<DialogResult<T>> run(BaseListDialog<T> dialog) {
        return show(dialog);
    }

    public static <T> Single<DialogResult<T>> runDialog(BaseListDialog<T> dialog) {
        return show(dialog);
    }

    public static <T> Single<DialogResult<T>> showList(BaseListDialog<T> dialog) {
        return show(dialog);
    }

    public static <T> Single<DialogResult<T>> dialogSingleChoice(BaseListDialog<T> dialog) {
        return show(dialog);
    }

    public static <T> Single<DialogResult<T>> execute(BaseListDialog<T> dialog) {
        return show(dialog);
    }

    /** Lets the user pick one of the enum's constants that pass filter, labelled by label; fails when none is picked. */
    public static <E> Single<E> pickEnum(Activity activity, String title, Class<E> type, Function1<? super E, String> label, Function1<? super E, Boolean> filter) {
        List<E> items = new ArrayList<>();
        for (E item : type.getEnumConstants()) {
            if (filter.invoke(item)) items.add(item);
        }
        BaseListDialog<E> dialog = new BaseListDialog<>(activity, title, items, false, item -> new DialogItem(label.invoke(item)), null, null, null, null, null, null, null, null, null, null, null, null, null);
        return show(dialog).map(result -> {
            E item = result.getItem();
            if (item == null) throw new RuntimeException("Nothing selected");
            return item;
        });
    }

    public static <E> Single<E> chooseItem(Activity activity, String title, Class<E> type, Function1<? super E, String> label, Function1<? super E, Boolean> filter) {
        return pickEnum(activity, title, type, label, filter);
    }

    public static <E> Single<E> quickPickEnumWithTitle(Activity activity, String title, Class<E> type, Function1<? super E, String> label, Function1<? super E, Boolean> filter) {
        return pickEnum(activity, title, type, label, filter);
    }

    /** The name of the picked constant. */
    public static <E extends Enum<E>> Single<String> dialogSingleChoiceEnumName(Activity activity, int title, Class<E> type) {
        return pickEnum(activity, activity.getString(title), type, DefaultMapper.INSTANCE, DefaultFilter.INSTANCE).map(Enum::name);
    }

    /** The name of the picked constant of type, an enum class. */
    @SuppressWarnings("unchecked")
    public static Single<String> showEnumChoice(Activity activity, String title, Class<?> type) {
        return pickEnum(activity, title, (Class<Object>) type, item -> ((Enum<?>) item).name(), DefaultFilter.INSTANCE).map(item -> ((Enum<?>) item).name());
    }

    /** One file's path, picked in FileSelect (GenericActionActivitySelectFile), or with files false a folder's, picked by browsing the folders. */
    public static Single<String> showFilePicker(Activity activity, boolean files) {
        return files ? com.fenvolia.taskerm.genericaction.GenericActionActivitySelectFile.Companion.selectFileAsync(activity, null, false) : DialogHelper.dialogSelectDirectory(activity, false, null, false, false, null);
    }

    // ---- preferences

    public static SharedPreferences getPreferencesSettings(Context context) {
        return context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferencesState(Context context) {
        return context.getSharedPreferences(PREFS_STATE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getStatePreferences(Context context) {
        return getPreferencesState(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue, SharedPreferences preferences) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue, SharedPreferences preferences) {
        return preferences.getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue, SharedPreferences preferences) {
        return preferences.getString(key, defaultValue);
    }

    public static String readString(Context context, String key, String defaultValue, SharedPreferences preferences) {
        return getString(context, key, defaultValue, preferences);
    }

    /** A null value removes the key. */
    public static void setBoolean(Context context, String key, Boolean value, SharedPreferences preferences) {
        if (value == null) preferences.edit().remove(key).apply();
        else preferences.edit().putBoolean(key, value).apply();
    }

    /** A null value removes the key. */
    public static void setInt(Context context, String key, Integer value, SharedPreferences preferences) {
        if (value == null) preferences.edit().remove(key).apply();
        else preferences.edit().putInt(key, value).apply();
    }

    public static void writeString(Context context, String key, String value, SharedPreferences preferences) {
        preferences.edit().putString(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long, Float or String as such, null by removing the key, anything else as JSON. */
    public static void putValue(Context context, String key, Object value, SharedPreferences preferences, Gson gson) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        else editor.putString(key, gson.toJson(value));
        editor.apply();
    }

    public static void putValue(Context context, String key, Object value, SharedPreferences preferences) {
        putValue(context, key, value, preferences, new Gson());
    }

    public static void putValue(Context context, String key, Object value, SharedPreferences preferences, Gson gson, int mask, Object marker) {
        putValue(context, key, value, preferences, (mask & 8) != 0 || gson == null ? new Gson() : gson);
    }

    public static void putValueWithDefaults(Context context, String key, Object value, SharedPreferences preferences, Gson gson, int mask, Object marker) {
        putValue(context, key, value, preferences, gson, mask, marker);
    }

    /** Stores value as JSON. */
    public static void putObject(SharedPreferences preferences, String key, Object value, Gson gson) {
        preferences.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public static void putObject(SharedPreferences preferences, String key, Object value, Gson gson, int mask, Object marker) {
        putObject(preferences, key, value, (mask & 4) != 0 || gson == null ? new Gson() : gson);
    }

    /** Removes the state keys that start with prefix and returns how many there were. */
    public static int removeKeysWithPrefix(Context context, String prefix) {
        SharedPreferences preferences = getPreferencesState(context);
        SharedPreferences.Editor editor = preferences.edit();
        int removed = 0;
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
                removed++;
            }
        }
        editor.apply();
        return removed;
    }

    // ---- run once

    public static boolean isDone(Context context, LiteralTextSource key, SharedPreferences preferences) {
        return preferences.getBoolean(RUN_ONCE_PREFIX + key.getValue(), false);
    }

    public static boolean isDone(Context context, LiteralTextSource key, SharedPreferences preferences, int mask, Object marker) {
        return isDone(context, key, (mask & 2) != 0 || preferences == null ? getPreferencesState(context) : preferences);
    }

    /**
     * Whether a dialog with this message may still be shown: false once the user chose "don't
     * remind me again" on it (DialogHelper.dialogOkCancelStopReminders keeps that by its text).
     */
    public static boolean show(Context context, LiteralTextSource message, SharedPreferences preferences, int mask, Object marker) {
        SharedPreferences state = (mask & 2) != 0 || preferences == null ? getPreferencesState(context) : preferences;
        return !state.getBoolean(message.getValue(), false);
    }

    /** Runs block unless it already ran for key, then marks key done. */
    public static void runOnce(Context context, String key, Function0<?> block) {
        SharedPreferences preferences = getPreferencesState(context);
        if (preferences.getBoolean(RUN_ONCE_PREFIX + key, false)) return;
        block.invoke();
        preferences.edit().putBoolean(RUN_ONCE_PREFIX + key, true).apply();
    }
}
