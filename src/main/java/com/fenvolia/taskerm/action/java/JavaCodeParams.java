/*
 * Holds the three inputs of a Java code action, each nullable: the script text, the
 * return-variable name and the structured-output flag. The TaskerInputField getters map them to
 * argument numbers 0, 1 and 2. The mask constructor lets a caller leave any field null.
 */
package com.fenvolia.taskerm.action.java;

import com.fenvolia.taskerm.helper.actions.execute.ActionParams;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JavaCodeParams extends ActionParams {
    private String javaCode;
    private String returnVar;
    /**
     * Boxed, so an unset value (null) differs from false. JavaCodeExecutor treats null the same as
     * false.
     */
    private Boolean structuredOutput;

    public JavaCodeParams() {
        // Mask 7 nulls every argument, so this equals passing three nulls.
        this(null, null, null, 7, null);
    }

    public JavaCodeParams(String javaCode, String returnVar, Boolean structuredOutput) {
        this.javaCode = javaCode;
        this.returnVar = returnVar;
        this.structuredOutput = structuredOutput;
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void javaCode$annotations() {
    }

    public static void returnVar$annotations() {
    }

    public static void structuredOutput$annotations() {
    }

    /**
     * Each set bit in defaultsMask replaces one argument with null: 1 for javaCode, 2 for
     * returnVar and 4 for structuredOutput. For example, mask 5 keeps only returnVar, and mask 0
     * keeps all three.
     */
    public JavaCodeParams(String javaCode, String returnVar, Boolean structuredOutput, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : javaCode, (defaultsMask & 2) != 0 ? null : returnVar, (defaultsMask & 4) != 0 ? null : structuredOutput);
    }

    @TaskerInputField(argNo = 0)
    public final String getJavaCode() {
        return this.javaCode;
    }

    public final void setJavaCode(String javaCode) {
        this.javaCode = javaCode;
    }

    @TaskerInputField(argNo = 1)
    public final String getReturnVar() {
        return this.returnVar;
    }

    public final void setReturnVar(String returnVar) {
        this.returnVar = returnVar;
    }

    @TaskerInputField(argNo = 2)
    public final Boolean getStructuredOutput() {
        return this.structuredOutput;
    }

    public final void setStructuredOutput(Boolean structuredOutput) {
        this.structuredOutput = structuredOutput;
    }
}
