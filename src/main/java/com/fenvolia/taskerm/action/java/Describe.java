/*
 * Method annotation kept at run time, so its description text can be read through reflection while
 * the app runs.
 */
package com.fenvolia.taskerm.action.java;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Describe {
    String description();
}
