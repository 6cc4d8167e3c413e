/*
 * ArrayList of KeyboardFunction that keeps a Context for lookups. The Object-taking contains,
 * indexOf, lastIndexOf and remove check the element's type first, giving false or -1 for anything
 * that is not a KeyboardFunction, and size routes through getCount. The two find methods do not
 * search this list. They scan DialogMode.KeyboardFunctionStore.getAll(context) and return the
 * first entry whose name matches, or null.
 */
package com.fenvolia.taskerm.keyboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardFunctionList extends ArrayList<KeyboardFunction> {
    /**
     * Used only by the find methods to load the stored functions.
     */
    private final Context context;

    public int getCount() {
        return super.size();
    }

    public boolean containsFunction(KeyboardFunction function) {
        return super.contains(function);
    }

    public int indexOfFunction(KeyboardFunction function) {
        return super.indexOf(function);
    }

    public int lastIndexOfFunction(KeyboardFunction function) {
        return super.lastIndexOf(function);
    }

    /**
     * Arguments that are not a KeyboardFunction, null included, return false without reaching
     * ArrayList.contains.
     */
    public final boolean contains(Object element) {
        boolean result;
        if (element instanceof KeyboardFunction) {
            result = this.containsFunction((KeyboardFunction) element);
        } else {
            result = false;
        }

        return result;
    }

    public boolean removeFunction(KeyboardFunction function) {
        return super.remove(function);
    }

    public final int indexOf(Object element) {
        int result;
        if (element instanceof KeyboardFunction) {
            result = this.indexOfFunction((KeyboardFunction) element);
        } else {
            result = -1;
        }

        return result;
    }

    public final int lastIndexOf(Object element) {
        int result;
        if (element instanceof KeyboardFunction) {
            result = this.lastIndexOfFunction((KeyboardFunction) element);
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Only remove(Object) is routed here; remove(int index) keeps ArrayList's behaviour.
     */
    public final boolean remove(Object element) {
        boolean result;
        if (element instanceof KeyboardFunction) {
            result = this.removeFunction((KeyboardFunction) element);
        } else {
            result = false;
        }

        return result;
    }

    public final int size() {
        return this.getCount();
    }

    /**
     * Matching is exact and case-sensitive through Intrinsics.areEqual. If two stored functions
     * share a pretty name, the first in store order is returned.
     */
    public final KeyboardFunction findByPrettyName(String prettyName) {
        Intrinsics.checkParameterIsNotNull(prettyName, "prettyName");
        Iterable allFunctions = (Iterable) DialogMode.KeyboardFunctionStore.getAll(this.context);

        KeyboardFunction result;
        search:
        {
            Iterator iterator = allFunctions.iterator();

            Object element;
            // The loop advances until a name matches. Running out of elements sets null and leaves
            // the labelled block.
            do {
                if (!iterator.hasNext()) {
                    result = null;
                    break search;
                }

                element = iterator.next();
            } while (!Intrinsics.areEqual(((KeyboardFunction) element).getPrettyName(), prettyName));

            result = (KeyboardFunction) element;
        }

        return result;
    }

    /**
     * Same scan as findByPrettyName but compares getFunctionName, and returns null when nothing
     * matches.
     */
    public final KeyboardFunction findByFunctionName(String functionName) {
        Intrinsics.checkParameterIsNotNull(functionName, "functionName");
        Iterable allFunctions = (Iterable) DialogMode.KeyboardFunctionStore.getAll(this.context);

        KeyboardFunction result;
        search:
        {
            Iterator iterator = allFunctions.iterator();

            Object element;
            do {
                if (!iterator.hasNext()) {
                    result = null;
                    break search;
                }

                element = iterator.next();
            } while (!Intrinsics.areEqual(((KeyboardFunction) element).getFunctionName(), functionName));

            result = (KeyboardFunction) element;
        }

        return result;
    }

    public KeyboardFunctionList(Context context, KeyboardFunction... functions) {
        // The varargs array is copied into the list in order, so new KeyboardFunctionList(ctx, a,
        // b) starts as [a, b].
        super((Collection) kotlin.collections.ArraysKt.toList(functions));
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(functions, "c");
        this.context = context;
    }
}
