/*
 * Unchecked base for the settings exceptions, carrying only a message.
 */
package com.fenvolia.taskerm.securesettings;

public class SettingsException extends RuntimeException {
    public SettingsException(String message) {
        super(message);
    }
}
