package com.fenvolia.taskerm.securesettings;

import java.util.ArrayList;

/**
 * A list of SettingChange. Its lookup and removal methods answer "not found" for an element of any
 * other type without searching.
 */
public final class EntryList extends ArrayList<SettingChange> {
    public int elementCount() {
        return super.size();
    }

    public boolean containsElement(SettingChange element) {
        return super.contains(element);
    }

    public int indexOfElement(SettingChange element) {
        return super.indexOf(element);
    }

    public int lastIndexOfElement(SettingChange element) {
        return super.lastIndexOf(element);
    }

    /**
     * A non-SettingChange argument gives false here, and -1 in indexOf and lastIndexOf.
     */
    @Override
    public final boolean contains(Object element) {
        boolean result;
        if (element instanceof SettingChange) {
            result = this.containsElement((SettingChange) element);
        } else {
            result = false;
        }

        return result;
    }

    public boolean removeElement(SettingChange element) {
        return super.remove(element);
    }

    @Override
    public final int indexOf(Object element) {
        int result;
        if (element instanceof SettingChange) {
            result = this.indexOfElement((SettingChange) element);
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public final int lastIndexOf(Object element) {
        int result;
        if (element instanceof SettingChange) {
            result = this.lastIndexOfElement((SettingChange) element);
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public final boolean remove(Object element) {
        boolean result;
        if (element instanceof SettingChange) {
            result = this.removeElement((SettingChange) element);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int size() {
        return this.elementCount();
    }
}
