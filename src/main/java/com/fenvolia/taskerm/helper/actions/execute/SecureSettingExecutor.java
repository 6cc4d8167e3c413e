/*
 * Base executor for actions that write one device setting built by the SecureSettingAction.
 * Subclasses call applyInteger, applyString or applyLevel, which wrap a value-to-code function in
 * applyOrError; that turns a null value into an error and result code -5 into success. The int
 * path becomes a string, the string path checks the write-settings permission and builds a
 * SecureSettingWrite, and the write path writes or clears it, retrying with root on failure. Write
 * errors are caught in resolveBoolean, logged and turned into false. Rx calls end in blockingGet,
 * so these methods block their calling thread.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.os.Bundle;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.notification.NotificationConfig;
import com.fenvolia.taskerm.notification.SecureSettingsPermissionHandler;
import com.fenvolia.taskerm.notification.WriteSettingsPermissionHandler;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper;
import com.fenvolia.taskerm.securesettings.SettingsKey;
import com.fenvolia.taskerm.securesettings.SettingsWriteException;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerLog;

public abstract class SecureSettingExecutor<TInput extends InputSetting> extends TaskerActionExecutor<TInput> {
    /**
     * Builds the SecureSettingWrite or key for a given string value; every write and read here
     * goes through it.
     */
    private final SecureSettingAction<TInput> actionBaseCustomSetting;
    /**
     * Set to true by the constructor in every case.
     */
    private final boolean usesSetting;

    public SecureSettingExecutor(
            ExecuteService service,
            TaskerAction action,
            SecureSettingAction<TInput> actionBaseCustomSetting,
            Bundle taskVars
    ) {
        super(service, action, taskVars, actionBaseCustomSetting);
        this.actionBaseCustomSetting = actionBaseCustomSetting;
        this.usesSetting = true;
    }

    public SecureSettingExecutor(ExecuteService service, TaskerAction action, SecureSettingAction actionBaseCustomSetting, Bundle taskVars, int mask, DefaultConstructorMarker marker) {
        // Bit 8 of mask replaces taskVars with a new empty Bundle; BoolArgSettingExecutor,
        // IntSettingExecutor, LevelSettingExecutor and SmsAppExecutor pass 8 with a null Bundle.
        this(service, action, actionBaseCustomSetting, (mask & 8) != 0 ? new Bundle() : taskVars);
    }

    @Override
    public SimpleResult runAction(TInput input) {
        // Fallback for subclasses that do not override it: reports failure without touching any
        // setting.
        return new SimpleResultError("Error with setting");
    }

    private final Boolean resolveBoolean(Single<Boolean> single) {
        // Any error from the write becomes a false result instead of propagating, so callers see
        // only success or failure.
        return single.onErrorResumeNext(new Function<Throwable, SingleSource<Boolean>>() {
            @Override
            public final Single<Boolean> apply(Throwable it) {
                TaskerLog.error("E", it.getMessage());
                // A missing write-secure-settings permission also raises a notification through
                // the permission checker so the user can grant it.
                if (it instanceof SettingsWriteException) {
                    TaskerLog.warn("E", "can't change setting: no write secure settings permission. Check notifications");
                    SecureSettingExecutor.this.getService().permissionChecker.checkOrNotify(PermissionRequester.Companion.getWriteSecureSettings(), (NotificationConfig) new SecureSettingsPermissionHandler(SecureSettingExecutor.this.getService()));
                }
                return Single.just(false);
            }
        }).blockingGet();
    }

    public final Single<Boolean> canApply(String value) {
        // Builds the setting for value and asks SecureSettingsHelper.hasSettingValue about it; the
        // Single is returned unsubscribed for the caller to resolve.
        return SecureSettingsHelper.hasSettingValue(getService(), (SettingsKey) this.actionBaseCustomSetting.createSecureSettings(getService(), value));
    }

    /**
     * Default-argument bridge: mask bit 2 forces rootIfFailed to true and bit 4 forces
     * clearIfEmpty to false, overriding the passed values, and a non-null marker always throws.
     * For example, mask 6 writes with root retry and without clearing.
     */
    public static int apply(SecureSettingExecutor executor, String value, boolean rootIfFailed, boolean clearIfEmpty, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0) {
                rootIfFailed = true;
            }
            if ((mask & 4) != 0) {
                clearIfEmpty = false;
            }
            return executor.apply(value, rootIfFailed, clearIfEmpty);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: apply");
    }

    public final int apply(String value, boolean rootIfFailed, boolean clearIfEmpty) {
        // Without write-settings permission the user is notified and -3 is returned before any
        // setting is built.
        if (!getService().permissionChecker.checkOrNotify(PermissionRequester.Companion.getWriteSettings(), (NotificationConfig) new WriteSettingsPermissionHandler(getService()))) {
            TaskerLog.warn("E", "can't change setting: no write system settings permission. Check notifications");
            return -3;
        }
        return apply(this.actionBaseCustomSetting.createSecureSettings(getService(), value), rootIfFailed, clearIfEmpty);
    }

    /**
     * Same mask rules as the String bridge: bit 2 sets rootIfFailed and bit 4 clears clearIfEmpty.
     */
    public static int apply(SecureSettingExecutor executor, SecureSettingWrite setting, boolean rootIfFailed, boolean clearIfEmpty, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0) {
                rootIfFailed = true;
            }
            if ((mask & 4) != 0) {
                clearIfEmpty = false;
            }
            return executor.apply(setting, rootIfFailed, clearIfEmpty);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: apply");
    }

    public final int apply(SecureSettingWrite setting, boolean rootIfFailed, boolean clearIfEmpty) {
        // Wraps one write so the same logic can run again after root is enabled on the same
        // setting object.
        final class WriteAttempt extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return attempt();
            }

            public final Boolean attempt() {
                // An empty value is cleared instead of written only when clearIfEmpty is true;
                // otherwise the empty string is written as is.
                return SecureSettingExecutor.this.resolveBoolean((clearIfEmpty && ((CharSequence) setting.getValue()).length() == 0)
                        ? SecureSettingsHelper.clearSetting(SecureSettingExecutor.this.getService(), (SettingsKey) setting)
                        : SecureSettingsHelper.writeSetting(SecureSettingExecutor.this.getService(), setting));
            }

            WriteAttempt() {
                super(0);
            }
        }
        WriteAttempt writeAttempt = new WriteAttempt();
        Boolean success = writeAttempt.attempt();
        // retry with root when the plain write failed
        if (!success && rootIfFailed) {
            // Root is tried only if the device reports it can root; otherwise the first failure
            // stands.
            Object canRoot = RootAccess.canRoot(getService()).blockingGet();
            if ((Boolean) canRoot) {
                // Mutates the caller's SecureSettingWrite, so it stays root-flagged after this
                // call.
                setting.setUseRoot(true);
                success = writeAttempt.attempt();
            }
        }
        // -5 signals success and -3 failure; applyOrError and SmsAppExecutor compare against these
        // codes.
        return success.booleanValue() ? -5 : -3;
    }

    /**
     * Bridge for the array form; only mask bit 2 is read, forcing rootIfFailed to true.
     */
    public static SimpleResult apply(SecureSettingExecutor executor, SecureSettingWrite[] settings, boolean rootIfFailed, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0) {
                rootIfFailed = true;
            }
            return executor.apply(settings, rootIfFailed);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: apply");
    }

    public final SimpleResult apply(SecureSettingWrite[] settings, boolean rootIfFailed) {
        // Writes in order and stops at the first failure, returning its error; earlier settings
        // stay written, and an empty array succeeds.
        for (SecureSettingWrite setting : settings) {
            final class ApplySetting extends Lambda implements Function1 {
                @Override
                public Object invoke(Object obj) {
                    return apply((SecureSettingWrite) obj);
                }

                public final int apply(SecureSettingWrite it) {
                    // Mask 4 fixes clearIfEmpty to false, so an empty value is written rather than
                    // cleared, while rootIfFailed passes through.
                    return SecureSettingExecutor.apply(SecureSettingExecutor.this, it, rootIfFailed, false, 4, null);
                }

                ApplySetting() {
                    super(1);
                }
            }
            // A null entry yields the "No value to set" error and ends the loop.
            SimpleResult result = applyOrError(setting, new ApplySetting());
            if (!result.isSuccess()) {
                return result;
            }
        }
        return new SuccessResult();
    }

    protected final <T> SimpleResult applyOrError(T value, Function1<? super T, Integer> block) {
        if (value != null) {
            // Any code other than -5, including -3, becomes the generic "Error with setting".
            return ((Number) block.invoke(value)).intValue() != -5 ? new SimpleResultError("Error with setting") : new SuccessResult();
        }
        return new SimpleResultError("No value to set");
    }

    public final SimpleResult applyInteger(Integer num) {
        final class IntValueApply extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                return apply(((Number) obj).intValue());
            }

            public final int apply(int value) {
                // Mask 2 turns rootIfFailed on, so the integer is written as text with root retry
                // and no toggle on 2.
                return SecureSettingExecutor.apply(SecureSettingExecutor.this, value, false, 2, null);
            }

            IntValueApply() {
                super(1);
            }
        }
        return applyOrError(num, new IntValueApply());
    }

    public final SimpleResult applyString(String str) {
        final class StringApply extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                return apply((String) obj);
            }

            public final int apply(String it) {
                // Mask 6 means root retry on and clearing off, whatever the literal arguments say.
                return SecureSettingExecutor.apply(SecureSettingExecutor.this, it, false, false, 6, null);
            }

            StringApply() {
                super(1);
            }
        }
        return applyOrError(str, new StringApply());
    }

    public final SimpleResult applyLevel(Integer num) {
        final class LevelApply extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                return apply(((Number) obj).intValue());
            }

            public final int apply(int value) {
                // Goes through applyIntWithFallback with root retry, so 2 toggles instead of being
                // written.
                return SecureSettingExecutor.this.applyIntWithFallback(value, true);
            }

            LevelApply() {
                super(1);
            }
        }
        return applyOrError(num, new LevelApply());
    }

    /**
     * Int bridge: mask bit 2 forces rootIfFailed to true.
     */
    public static int apply(SecureSettingExecutor executor, int value, boolean rootIfFailed, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0) {
                rootIfFailed = true;
            }
            return executor.apply(value, rootIfFailed);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: apply");
    }

    public final int apply(int value, boolean rootIfFailed) {
        // The number is written as its decimal string with clearIfEmpty fixed to false by mask 4;
        // a number never produces an empty string anyway.
        return apply(this, String.valueOf(value), rootIfFailed, false, 4, null);
    }

    public final int applyIntWithFallback(int value, boolean rootIfFailed) {
        // Every value except 2 is written directly, so 0, 1 and other numbers go through
        // unchanged.
        if (value != 2) {
            return apply(value, rootIfFailed);
        }
        // 2 toggles between 0 and 1 based on the current setting value
        Object current = SecureSettingsHelper.get(getService(), (SettingsKey) this.actionBaseCustomSetting.createSecureSettings(getService(), "")).blockingGet();
        // The setting is read through a key built with an empty value; a current "1" then writes
        // 0, and "0" writes 1.
        Integer currentValue = StringsKt.toIntOrNull((String) current);
        if (currentValue != null) {
            return apply(1 - currentValue.intValue(), rootIfFailed);
        }
        // A current value that does not parse as an integer is treated as off, so 1 is written.
        return apply(1, rootIfFailed);
    }
}
