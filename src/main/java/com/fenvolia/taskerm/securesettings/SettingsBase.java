/*
 * Implements SettingsAccessor's get, put and delete by calling the getter, setter and deleter of
 * the subclass's SecureSettingType on the resolver, with each result wrapped in an
 * already-completed Single.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import io.reactivex.Single;

import net.ixletro.android.taskerm.TaskerLog;

public abstract class SettingsBase extends SettingsAccessor {

    @Override
    protected Single<Boolean> putValue(String key, String value) {
        // Single.just takes an evaluated argument, so the setter runs when putValue is called, not
        // when the Single is subscribed; deleteValue works the same way.
        return Single.just(this.getSettingsType().getSetter().invoke(this.getResolver(), key, value));
    }

    @Override
    public Single<String> getValue(String key) {
        String value;
        lookup: {
            try {
                // An exception from the getter is logged under CUSTOM_SETTINGS and replaced by an
                // empty string, as is a null value, so the returned Single always succeeds with a
                // non-null string.
                value = this.getSettingsType().getGetter().invoke(this.getContext(), this.getResolver(), key);
            } catch (Exception e) {
                TaskerLog.error("CUSTOM_SETTINGS", e.getMessage());
                value = "";
                break lookup;
            }

            if (value == null) {
                value = "";
            }
        }

        return Single.just(value);
    }

    @Override
    public Single<Boolean> deleteValue(String key) {
        return Single.just(this.getSettingsType().getDeleter().invoke(this.getResolver(), key));
    }

    public SettingsBase(Context context) {
        super(context);
    }
}
