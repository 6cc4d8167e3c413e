/*
 * SettingsException subtype carrying only a message; SystemSettings throws it when a
 * custom-setting change fails.
 */
package com.fenvolia.taskerm.securesettings;

public class SettingsCommandException extends SettingsException {
    public SettingsCommandException(String message) {
        super(message);
    }
}
