/*
 * An ArrayList of NamedValue items that routes the Object-based lookups through typed helpers and
 * can push each item's name and value into a TaskerOutputBase for renaming. The overridden
 * contains, indexOf, lastIndexOf and remove accept any Object. They answer false or -1 for
 * anything that is not a NamedValue before ArrayList does any search.
 */
package com.fenvolia.taskerm.inputoutput;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class NamedValueList extends ArrayList<NamedValue> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public int count() {
        // This must call super.size(): the size override below calls count, so calling size here
        // would recurse without end.
        return super.size();
    }

    public boolean containsItem(NamedValue namedValue) {
        return super.contains(namedValue);
    }

    public int indexOfItem(NamedValue namedValue) {
        return super.indexOf(namedValue);
    }

    public int lastIndexOfItem(NamedValue namedValue) {
        return super.lastIndexOf(namedValue);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof NamedValue) {
            return containsItem((NamedValue) obj);
        }
        return false;
    }

    public boolean removeItem(NamedValue namedValue) {
        return super.remove(namedValue);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof NamedValue) {
            return indexOfItem((NamedValue) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof NamedValue) {
            return lastIndexOfItem((NamedValue) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof NamedValue) {
            return removeItem((NamedValue) obj);
        }
        return false;
    }

    @Override
    public final int size() {
        return count();
    }

    /**
     * Calls renameIfNeeded once per item in list order, passing the item's name and value.
     */
    public final void applyRenames(@NotNull TaskerOutputBase<?> taskerOutputBase) {
        Intrinsics.checkParameterIsNotNull(taskerOutputBase, "infos");
        Iterable items = this;
        for (Object element : items) {
            NamedValue it = (NamedValue) element;
            taskerOutputBase.renameIfNeeded(it.getName(), it.getValue());
        }
    }

    /**
     * Empty companion object; the constructor taking a marker only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
