/*
 * A one-argument Kotlin function reference bound to a single ProjectData, used as the action-set
 * filter. Invoking it unboxes the number to an int and asks that ProjectData whether the code is
 * in its action set. Owner, name and signature describe the referenced method to Kotlin
 * reflection.
 */
package com.fenvolia.taskerm.action;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import net.ixletro.android.taskerm.ProjectData;

// Function reference to ProjectData.inActionSet(int) bound to one ProjectData
final class InActionSetFunction extends FunctionReference implements Function1 {
    InActionSetFunction(ProjectData receiver) {
        super(1, receiver);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ProjectData.class);
    }

    @Override
    public final String getName() {
        return "inActionSet";
    }

    @Override
    public final String getSignature() {
        return "inActionSet(I)Z";
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a Number throws ClassCastException.
        return invokeInActionSet(((Number) obj).intValue());
    }

    public final boolean invokeInActionSet(int code) {
        return ((ProjectData) receiver).inActionSet(code);
    }
}
