package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.content.Context;

import io.reactivex.Single;

/**
 * Reads, writes and deletes the settings of one table; each subclass says how it reaches the table.
 */
public abstract class SettingsAccessor implements TypedSettings {
    private final Context context;

    public SettingsAccessor(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final ContentResolver getResolver() {
        return context.getContentResolver();
    }

    public abstract Single<String> getValue(String key);

    protected abstract Single<Boolean> putValue(String key, String value);

    public abstract Single<Boolean> deleteValue(String key);

    /**
     * Writes the value; a write that the system refuses fails with SettingsWriteException.
     */
    public final Single<Boolean> setValue(String key, String value) {
        return Single.defer(() -> putValue(key, value)).onErrorResumeNext(error -> Single.<Boolean>error(error instanceof SecurityException
                ? new SettingsWriteException("Can't write " + getSettingsType().getTableName() + " setting " + key + ": " + error.getMessage())
                : error));
    }
}
