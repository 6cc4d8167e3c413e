/*
 * SettingsBase accessor for the System table whose put chooses its route by platform level and
 * key. The plain route uses the System type's setter; other keys go through
 * TaskerSettingsUtil.changeCustomSetting, and an error result there counts as success only when
 * reading the key back shows it already holds the requested value. Reads and deletes use
 * SettingsBase unchanged.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;
import android.os.Build;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.tasker.TaskerSettingsUtil;

public final class SystemSettings extends SettingsBase {
    private final SecureSettingType type;

    @Override
    public SecureSettingType getSettingsType() {
        return this.type;
    }

    @Override
    protected Single<Boolean> putValue(final String key, final String value) {
        Single<Boolean> single;
        // Before Marshmallow (when any system key could be written), and for keys in the public
        // system list, the plain setter is used. All other keys go through changeCustomSetting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            single = super.putValue(key, value);
            return single;
        } else if (SecureSettingsHelper.getPublicSystemSettings().contains(key)) {
            single = super.putValue(key, value);
            return single;
        } else {
            single = TaskerSettingsUtil.changeCustomSetting(this.getContext(), key, value).map(new Function() {
                @Override
                public Object apply(Object result) {
                    return mapResult((SimpleResult) result);
                }

                // An error result still counts as success if the setting already holds the value
                public final boolean mapResult(SimpleResult it) {
                    if (it instanceof SimpleResultError) {
                        // Reads the key back with blockingGet inside the map, so the thread
                        // running the map waits for the read; the key uses mask 24, giving an
                        // uncached key with range 0 to Integer.MAX_VALUE.
                        Object current = SecureSettingsHelper.getSettingValue(SystemSettings.this.getContext(), new SettingsKey(SecureSettingType.System, key, false, 0, 0, 24, null)).blockingGet();
                        // On a mismatch, including a null read against a non-null value, the
                        // thrown exception ends the returned Single with an error that carries the
                        // reported message.
                        if (!Intrinsics.areEqual((String) current, value)) {
                            throw new SettingsCommandException(((SimpleResultError) it).getErrorMessage());
                        }

                        ResultFactory.success((Object) null);
                    }

                    // Reached both on success and on an error whose value already matches, so the
                    // Single emits true in either case.
                    return true;
                }
            });
            return single;
        }
    }

    public SystemSettings(Context context) {
        super(context);
        this.type = SecureSettingType.System;
    }
}
