/*
 * A list of Item objects whose Object-typed lookup and removal methods return not-found for any
 * argument that is not an Item: false or -1. For Items they delegate through typed methods to the
 * plain ArrayList behaviour. size() goes through count().
 */
package com.fenvolia.d.items;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ItemList extends ArrayList<Item> {
    public static final Companion COMPANION = new Companion(null);

    /**
     * Calls super.size() directly so that the size() override, which calls this method, does not
     * recurse.
     */
    public int count() {
        return super.size();
    }

    @Override
    public final /* bridge */ boolean contains(Object obj) {
        // Non-Item arguments, null included, return false without a scan.
        if (obj instanceof Item) {
            return containsItem((Item) obj);
        }
        return false;
    }

    public boolean containsItem(Item item) {
        // Item does not override equals, so matching here and in the other typed lookups is by
        // identity: a separate Item with the same value is not found.
        return super.contains(item);
    }

    @Override
    public final /* bridge */ int indexOf(Object obj) {
        if (obj instanceof Item) {
            return indexOfItem((Item) obj);
        }
        return -1;
    }

    public int indexOfItem(Item item) {
        return super.indexOf(item);
    }

    @Override
    public final /* bridge */ int lastIndexOf(Object obj) {
        if (obj instanceof Item) {
            return lastIndexOfItem((Item) obj);
        }
        return -1;
    }

    public int lastIndexOfItem(Item item) {
        return super.lastIndexOf(item);
    }

    @Override
    public final /* bridge */ boolean remove(Object obj) {
        if (obj instanceof Item) {
            return removeItem((Item) obj);
        }
        return false;
    }

    public boolean removeItem(Item item) {
        return super.remove(item);
    }

    @Override
    public final /* bridge */ int size() {
        return count();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final ItemList fromJson(String str) {
            // Throws if json is null.
            Intrinsics.checkParameterIsNotNull(str, "json");
            return new ItemList();
        }
    }
}
