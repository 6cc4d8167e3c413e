/*
 * Unchecked exception the functions here throw when a needed system value is unavailable.
 */
package com.fenvolia.taskerm.function;

public final class ExceptionFunctions extends RuntimeException {
    public ExceptionFunctions(String message) {
        super(message);
    }
}
