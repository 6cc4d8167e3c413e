// Stand-in for the licence-verification library (not served): ValidationException.
package com.google.android.vending.licensing;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
