/*
 * Carries only a button label, returned as the single output variable named button under prefix
 * td; the constructor rejects a null label.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import kotlin.jvm.internal.Intrinsics;

@TaskerOutputObject(varPrefix = "td")
public final class OutputDialogText {
    private final String buttonLabel;

    public OutputDialogText(String buttonLabel) {
        Intrinsics.checkNotNullParameter(buttonLabel, "buttonLabel");
        this.buttonLabel = buttonLabel;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "dialog_text_button_description", labelResIdName = "pl_button", name = "button")
    public final String getButtonLabel() {
        return this.buttonLabel;
    }
}
