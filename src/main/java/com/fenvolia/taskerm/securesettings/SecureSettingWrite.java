package com.fenvolia.taskerm.securesettings;

/**
 * A setting key together with the value to write into it, and whether the write goes through a
 * root shell.
 */
public class SecureSettingWrite extends SettingsKey {
    private String value;
    private boolean useRoot;

    public SecureSettingWrite(SecureSettingType type, String key, String value, boolean cached, int minValue, int maxValue) {
        super(type, key, cached, minValue, maxValue);
        this.value = value;
    }

    // Each set bit of mask gives that argument its default: 8 cached false, 16 minValue 0,
    // 32 maxValue Integer.MAX_VALUE
    public SecureSettingWrite(SecureSettingType type, String key, String value, boolean cached, int minValue, int maxValue, int mask, Object marker) {
        this(type, key, value, (mask & 8) != 0 ? false : cached, (mask & 16) != 0 ? 0 : minValue, (mask & 32) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public SecureSettingWrite(SecureSettingType type, String key, String value, boolean cached) {
        this(type, key, value, cached, 0, Integer.MAX_VALUE);
    }

    public SecureSettingWrite(SettingsKey key, String value) {
        this(key.getType(), key.getKey(), value, key.isCached(), key.getMinValue(), key.getMaxValue());
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getName() {
        return getKey();
    }

    public final boolean getUseRoot() {
        return useRoot;
    }

    public final void setUseRoot(boolean useRoot) {
        this.useRoot = useRoot;
    }
}
