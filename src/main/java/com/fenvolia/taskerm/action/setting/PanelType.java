/*
 * Maps each supported settings panel to the intent action that opens it. `toIntent` builds a new
 * Intent carrying only that action, with no component, data or extras.
 */
package com.fenvolia.taskerm.action.setting;

import android.content.Intent;

public enum PanelType {
    Connectivity("android.settings.panel.action.INTERNET_CONNECTIVITY"),
    NFC("android.settings.panel.action.NFC"),
    Volume("android.settings.panel.action.VOLUME"),
    Wifi("android.settings.panel.action.WIFI"),
    /**
     * `MediaOutput` uses a com.android.settings action instead of an android.settings one, and it
     * is the only type `SettingsPanelAction2` retries through a System UI broadcast when it fails.
     */
    MediaOutput("com.android.settings.panel.action.MEDIA_OUTPUT");

    private final String action;

    PanelType(String str) {
        this.action = str;
    }

    public final Intent toIntent() {
        return new Intent(this.action);
    }
}
