package com.fenvolia.taskerm.securesettings;

/**
 * One row of a settings table, as read from content://settings/TABLE.
 */
public final class Setting {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
