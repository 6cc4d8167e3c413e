package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** The image action's input; the image (arg 2) decides whether args 0 and 1 are shown. */
public final class ImageInput {
    private String image;

    @TaskerInputField(argNo = 2)
    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
