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
}
