package com.fenvolia.taskerm.spawn;

/** One drawable field of the app's resources: its name and its resource type name. */
final class DrawableEntry {

    private final String key;
    private final String value;

    public DrawableEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
