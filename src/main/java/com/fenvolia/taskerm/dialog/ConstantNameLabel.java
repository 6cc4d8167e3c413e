/*
 * Labels each constant with String.valueOf, giving its toString or "null" for null; INSTANCE is
 * the one stateless shared instance.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/** Default label for DialogRunner.quickPickEnumWithTitle: the constant's name. */
public final class ConstantNameLabel implements Function1<Object, String> {
    public static final ConstantNameLabel INSTANCE = new ConstantNameLabel();

    @Override
    public String invoke(Object item) {
        return String.valueOf(item);
    }
}
