package com.fenvolia.taskerm.settings;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of components, such as the accessibility services kept running.
 */
public final class ComponentNameList extends ArrayList<ComponentName> {
    public ComponentNameList() {
    }

    public ComponentNameList(Collection<? extends ComponentName> components) {
        super(components);
    }
}
