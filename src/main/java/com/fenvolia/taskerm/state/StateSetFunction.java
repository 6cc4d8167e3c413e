/*
 * Bound Kotlin function reference over one project's inStateSet check; when invoked, it turns a
 * boxed state code into a membership boolean.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Reflection;

import net.ixletro.android.taskerm.ProjectData;

// Function reference to ProjectData.inStateSet(int).
final class StateSetFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object code) {
        // The argument is unboxed through Number, so any numeric box works and a non-number throws
        // ClassCastException.
        return this.isInStateSet(((Number) code).intValue());
    }

    public final boolean isInStateSet(int code) {
        return ((ProjectData) this.receiver).inStateSet(code);
    }

    StateSetFunction(ProjectData projectData) {
        // Arity 1, with the project kept as the bound receiver that isInStateSet reads.
        super(1, projectData);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ProjectData.class);
    }

    @Override
    public final String getName() {
        // getName() and getSignature() give the member name and JVM signature: one int in, boolean out.
        return "inStateSet";
    }

    @Override
    public final String getSignature() {
        return "inStateSet(I)Z";
    }
}
