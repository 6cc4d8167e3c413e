package com.fenvolia.taskerm.settings;

import java.util.Arrays;
import java.util.List;

/** The rows of the settings screen, in display order. */
public final class SettingItemGroup {
    private final List<SettingItem<?, ?>> items;

    public SettingItemGroup(SettingItem<?, ?>... items) {
        this.items = Arrays.asList(items);
    }

    public final List<SettingItem<?, ?>> getItems() {
        return items;
    }
}
