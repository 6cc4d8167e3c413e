package com.fenvolia.taskerm.settings;

/** The help button of a settings row and the text it explains the setting with. */
public final class HelpTextSetting {
    private final int buttonViewId;
    private final int textResId;

    public HelpTextSetting(int buttonViewId, int textResId) {
        this.buttonViewId = buttonViewId;
        this.textResId = textResId;
    }

    public final int getButtonViewId() {
        return buttonViewId;
    }

    public final int getTextResId() {
        return textResId;
    }
}
