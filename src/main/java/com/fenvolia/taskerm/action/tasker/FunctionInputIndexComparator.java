/*
 * Orders function inputs by the index of their FunctionInput annotation, lowest first; each
 * element must be a PropertyWithAnnotation holding a FunctionInput, or the casts throw
 * ClassCastException.
 */
package com.fenvolia.taskerm.action.tasker;

import com.fenvolia.taskerm.function.FunctionInput;
import com.fenvolia.taskerm.util.PropertyWithAnnotation;

import java.util.Comparator;

public final class FunctionInputIndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) Integer.valueOf(((FunctionInput) ((PropertyWithAnnotation) t).getInput()).index()),
                (Comparable) Integer.valueOf(((FunctionInput) ((PropertyWithAnnotation) t2).getInput()).index()));
    }
}
