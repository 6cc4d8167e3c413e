/*
 * An ArrayList of SecureSettingChange whose Object-typed lookup, removal and size overrides route
 * through typed helper methods, and those helpers call ArrayList's own implementations directly.
 */
package com.fenvolia.taskerm.securesettings;

import java.util.ArrayList;

/**
 * A list of SecureSettingChange. Its lookup and removal methods answer "not found" for an element of any
 * other type without searching.
 */
public final class EntryList extends ArrayList<SecureSettingChange> {
    /**
     * Calls super.size rather than size, because the size override calls this method and would
     * otherwise recurse without end.
     */
    public int elementCount() {
        return super.size();
    }

    public boolean containsElement(SecureSettingChange element) {
        return super.contains(element);
    }

    public int indexOfElement(SecureSettingChange element) {
        return super.indexOf(element);
    }

    public int lastIndexOfElement(SecureSettingChange element) {
        return super.lastIndexOf(element);
    }

    /**
     * A non-SecureSettingChange argument gives false here, and -1 in indexOf and lastIndexOf.
     */
    @Override
    public final boolean contains(Object element) {
        boolean result;
        // A null argument fails the instanceof test, so contains(null) is false even when the list
        // holds a null entry; indexOf, lastIndexOf and remove behave the same way for null.
        if (element instanceof SecureSettingChange) {
            result = this.containsElement((SecureSettingChange) element);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Resolves to ArrayList.remove(Object), which removes only the first element equal by equals;
     * the index-based remove(int) is untouched by these overrides.
     */
    public boolean removeElement(SecureSettingChange element) {
        return super.remove(element);
    }

    @Override
    public final int indexOf(Object element) {
        int result;
        if (element instanceof SecureSettingChange) {
            result = this.indexOfElement((SecureSettingChange) element);
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public final int lastIndexOf(Object element) {
        int result;
        if (element instanceof SecureSettingChange) {
            result = this.lastIndexOfElement((SecureSettingChange) element);
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public final boolean remove(Object element) {
        boolean result;
        if (element instanceof SecureSettingChange) {
            result = this.removeElement((SecureSettingChange) element);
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
