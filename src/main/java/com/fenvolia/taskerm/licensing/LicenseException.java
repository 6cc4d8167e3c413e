/*
 * Unchecked exception that carries only a message string.
 */
package com.fenvolia.taskerm.licensing;

public final class LicenseException extends RuntimeException {
    public LicenseException(String message) {
        super(message);
    }
}
