/*
 * Fills an input object's annotated fields by asking a caller-supplied function for each value.
 * fillValues scans the object's runtime class for methods marked TaskerInputField and wraps every
 * match, together with the object, in an AnnotatedValue. Only after all wrappers exist does it
 * call valGetter on each in turn and store the answer through setValue.
 */
package com.fenvolia.taskerm.inputoutput;

import com.fenvolia.taskerm.util.AnnotatedMethod;
import com.fenvolia.taskerm.util.AnnotatedValue;
import com.fenvolia.taskerm.util.MethodAnnotationScanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ValueFiller {
    public static final <TInput> void fillValues(@NotNull TInput input, @NotNull kotlin.jvm.functions.Function1<? super AnnotatedValue<? extends TInput, TaskerInputField>, ? extends Object> valGetter) {
        Iterable scan = MethodAnnotationScanner.scan(input.getClass(), TaskerInputField.class);
        Collection destination = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(scan, 10));
        Iterator it = scan.iterator();
        while (it.hasNext()) {
            destination.add(new AnnotatedValue(input, (AnnotatedMethod) it.next()));
        }
        for (AnnotatedValue annotatedValue : (List<AnnotatedValue>) destination) {
            annotatedValue.setValue(((kotlin.jvm.functions.Function1) valGetter).invoke(annotatedValue));
        }
    }
}
