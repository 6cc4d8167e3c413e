/*
 * Reaches the settings table directly. Reads use the Settings class that matches the table type,
 * and writes and deletes call the type's setter and deleter functions. Each result is wrapped in
 * Single.just.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;
import android.provider.Settings;

import io.reactivex.Single;

/**
 * Reads and writes the table straight through the settings provider, without the fallback scan of
 * the whole table that the plain accessors do.
 */
public abstract class DirectSettings extends SettingsAccessor {
    public DirectSettings(Context context) {
        super(context);
    }

    @Override
    public Single<String> getValue(String key) {
        String value;
        // Any type other than Global or Secure is read as a System setting.
        switch (getSettingsType()) {
            case Global:
                value = Settings.Global.getString(getResolver(), key);
                break;
            case Secure:
                value = Settings.Secure.getString(getResolver(), key);
                break;
            default:
                value = Settings.System.getString(getResolver(), key);
                break;
        }
        // A missing setting becomes "", because Single.just does not accept null.
        return Single.just(value == null ? "" : value);
    }

    @Override
    protected Single<Boolean> putValue(String key, String value) {
        // The setter runs as soon as this is called. SettingsAccessor.setValue calls this inside
        // Single.defer, so the write actually happens on subscription.
        return Single.just(getSettingsType().getSetter().invoke(getResolver(), key, value));
    }

    @Override
    public Single<Boolean> deleteValue(String key) {
        // The deleter runs as soon as this is called, and no defer wraps it. A SecurityException
        // is therefore thrown from this method instead of failing the returned Single.
        return Single.just(getSettingsType().getDeleter().invoke(getResolver(), key));
    }
}
