package com.fenvolia.taskerm.inputoutput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of an action's input class as filled from the edit screen's argument argNo
 * (ValueFiller); only fields of type Default are filled that way.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerInputField {
    int argNo();

    VariableInputType type() default VariableInputType.Default;

    /** The executor reads the argument as plain text, with variables replaced. */
    boolean isStringArg() default false;

    /** The argument names apps; simple reads its first app only. */
    boolean isApp() default false;

    boolean simple() default true;

    /** Variable values are written into the text as JSON. */
    boolean formatJson() default false;
}
