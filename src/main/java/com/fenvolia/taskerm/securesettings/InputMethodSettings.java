/*
 * Holds the setting key names for the default input method and its selected subtype, as constants
 * read through static getters.
 */
package com.fenvolia.taskerm.securesettings;

public final class InputMethodSettings {
    private static final String defaultInputMethod = "default_input_method";
    private static final String selectedInputMethodSubtype = "selected_input_method_subtype";

    public static final String getDefaultInputMethod() {
        return defaultInputMethod;
    }

    public static final String getSelectedInputMethodSubtype() {
        return selectedInputMethodSubtype;
    }
}
