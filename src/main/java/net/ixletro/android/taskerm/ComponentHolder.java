package net.ixletro.android.taskerm;

import android.content.ComponentName;

/**
 * Holds one app component (package and class name), e.g. as the value of a list dialog item.
 */
public final class ComponentHolder {
    private ComponentName component;

    public void setComponent(String packageName, String className) {
        this.component = new ComponentName(packageName, className);
    }

    public ComponentName getComponent() {
        return this.component;
    }

    @Override
    public String toString() {
        return component == null ? "" : component.flattenToShortString();
    }
}
