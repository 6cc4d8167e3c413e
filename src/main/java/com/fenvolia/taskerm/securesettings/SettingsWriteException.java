package com.fenvolia.taskerm.securesettings;

/**
 * Open SettingsException subtype that adds nothing beyond the message.
 */
public class SettingsWriteException extends SettingsException {
    public SettingsWriteException(String message) {
        super(message);
    }
}
