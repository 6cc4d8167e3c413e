/*
 * Implements get, put and delete by building "settings" shell command lines for the subclass's
 * table and handing them to two abstract runners that subclasses supply. Keys and values are
 * single-quoted, and every call here gets a 3000 ms timeout through the $default helpers. Put and
 * delete map any finished command to true, so a failure can reach the caller only as an error from
 * the runner's Single.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import com.fenvolia.taskerm.util.ShellResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public abstract class ShellSettingsBase extends SettingsAccessor {

    public abstract Single<String> runStringResult(String command, long timeout);

    public abstract Single<ShellResult> runShellCommandResult(String command, long timeout);

    /**
     * Table name placed after the settings verb, taken from the subclass's SecureSettingType.
     */
    public final String getNamespace() {
        return this.getSettingsType().getTableName();
    }

    // Wraps text in single quotes so the shell passes it on as one literal argument
    private static String quote(String text) {
        // Each embedded quote closes the quoting, adds an escaped quote and reopens it, so it's
        // becomes 'it'\''s'.
        return "'" + text.replace("'", "'\\''") + "'";
    }

    @Override
    protected Single<Boolean> putValue(String key, String value) {
        // With key k and value v this runs settings put <table> 'k' 'v'; mask 2 selects the 3000
        // ms default timeout, so the 0 passed here is replaced.
        return runShellCommandResult$default(this, "settings put " + this.getNamespace() + ' ' + quote(key) + ' ' + quote(value), 0L, 2, null).map(ShellSettingsBase.PutResultMapper.INSTANCE);
    }

    @Override
    public Single<String> getValue(String key) {
        // The output string comes back exactly as the runner returns it; this method adds no
        // trimming or empty-value handling.
        return runStringResult$default(this, "settings get " + this.getNamespace() + ' ' + quote(key), 0L, 2, null);
    }

    @Override
    public Single<Boolean> deleteValue(String key) {
        return runShellCommandResult$default(this, "settings delete " + this.getNamespace() + ' ' + quote(key), 0L, 2, null).map(ShellSettingsBase.DeleteResultMapper.INSTANCE);
    }

    /**
     * A non-null marker throws; otherwise bit 2 of the mask replaces the timeout with 3000 ms
     * before the call goes to the subclass's runner.
     */
    public static Single runShellCommandResult$default(ShellSettingsBase settings, String command, long timeout, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: runShellCommandResult");
        } else {
            if ((defaultsMask & 2) != 0) {
                timeout = 3000L;
            }

            return settings.runShellCommandResult(command, timeout);
        }
    }

    public static Single runStringResult$default(ShellSettingsBase settings, String command, long timeout, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: runStringResult");
        } else {
            if ((defaultsMask & 2) != 0) {
                timeout = 3000L;
            }

            return settings.runStringResult(command, timeout);
        }
    }

    public ShellSettingsBase(Context context) {
        super(context);
    }

    /**
     * Shared mapper that returns true for any ShellResult, whatever the result holds.
     */
    static final class DeleteResultMapper<T, R> implements Function<T, R> {
        public static final ShellSettingsBase.DeleteResultMapper INSTANCE;

        public final boolean alwaysTrue(ShellResult it) {
            return true;
        }

        @Override
        public Object apply(Object result) {
            return alwaysTrue((ShellResult) result);
        }

        static {
            INSTANCE = new ShellSettingsBase.DeleteResultMapper();
        }
    }

    /**
     * Same mapping as DeleteResultMapper, used by putValue.
     */
    static final class PutResultMapper<T, R> implements Function<T, R> {
        public static final ShellSettingsBase.PutResultMapper INSTANCE;

        public final boolean alwaysTrue(ShellResult it) {
            return true;
        }

        @Override
        public Object apply(Object result) {
            return alwaysTrue((ShellResult) result);
        }

        static {
            INSTANCE = new ShellSettingsBase.PutResultMapper();
        }
    }
}
