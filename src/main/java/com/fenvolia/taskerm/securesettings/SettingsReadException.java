/*
 * Final SettingsException subtype that adds nothing beyond the message.
 */
package com.fenvolia.taskerm.securesettings;

public final class SettingsReadException extends SettingsException {
    public SettingsReadException(String message) {
        super(message);
    }
}
