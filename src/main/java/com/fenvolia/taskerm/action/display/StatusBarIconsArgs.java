package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.InputSetting;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** The status bar icons to hide: their ids, comma-separated (arg 0). */
public final class StatusBarIconsArgs implements InputSetting {
    private String iconsToHide;

    @TaskerInputField(argNo = 0)
    public String getIconsToHide() {
        return this.iconsToHide;
    }

    public void setIconsToHide(String iconsToHide) {
        this.iconsToHide = iconsToHide;
    }
}
