/*
 * Describes one Android setting by its table, key name, a changeable cached flag and an integer
 * range, and maps table plus key to the content URI that Android's Settings classes give for it.
 * The constructor with a mask fills unset parameters with defaults, and the three-argument
 * constructor builds on it.
 */
package com.fenvolia.taskerm.securesettings;

import android.net.Uri;
import android.provider.Settings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class SettingsKey {
    public final void setCached(boolean cached) {
        this.cached = cached;
    }

    public final SecureSettingType getType() {
        return this.type;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean isCached() {
        return this.cached;
    }

    public final int getMinValue() {
        return this.minValue;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    /**
     * Picks the Settings class that matches the table, so a Global key yields its URI from
     * Settings.Global; any other SecureSettingType value reaches the throw in the default branch.
     */
    public final Uri getUri() {
        SecureSettingType type = this.type;
        Uri uri;
        switch (type) {
            case System:
                uri = Settings.System.getUriFor(this.key);
                break;
            case Global:
                uri = Settings.Global.getUriFor(this.key);
                break;
            case Secure:
                uri = Settings.Secure.getUriFor(this.key);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return uri;
    }


    private final SecureSettingType type;
    private final String key;
    /**
     * The only field with a setter, so a key's cached flag can change after construction while the
     * other fields stay fixed.
     */
    private boolean cached;
    private final int minValue;
    private final int maxValue;


    public SettingsKey(SecureSettingType type, String key, boolean cached, int minValue, int maxValue) {
        this.type = type;
        this.key = key;
        this.cached = cached;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    // Bits of defaultsMask select defaults: 4 for cached, 8 for minValue, 16 for maxValue
    public SettingsKey(SecureSettingType type, String key, boolean cached, int minValue, int maxValue, int defaultsMask, DefaultConstructorMarker marker) {
        // The marker is ignored; with mask 0 every passed argument is kept as given.
        this(type, key, (defaultsMask & 4) != 0 ? false : cached, (defaultsMask & 8) != 0 ? 0 : minValue, (defaultsMask & 0x10) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public SettingsKey(SecureSettingType type, String key, boolean cached) {
        // Mask 24 sets bits 8 and 16, so the range becomes 0 to Integer.MAX_VALUE while cached
        // stays as given.
        this(type, key, cached, 0, 0, 24, null);
    }
}
