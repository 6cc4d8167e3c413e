package com.fenvolia.taskerm.settings;

/**
 * A component as it is stored in JSON. Either name is null when the stored JSON lacks it.
 */
public final class ComponentNameForGson {
    private final String packageName;
    private final String className;

    public ComponentNameForGson(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getClassName() {
        return className;
    }
}
