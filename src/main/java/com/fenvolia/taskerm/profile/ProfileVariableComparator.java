package com.fenvolia.taskerm.profile;

import java.util.Comparator;

// Orders profile variables by the id of their definition
public final class ProfileVariableComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Both arguments must be ProfileVariable objects, or the casts throw ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) ((ProfileVariable) first).getDefinition().getId(), (Comparable) ((ProfileVariable) second).getDefinition().getId());
    }
}
