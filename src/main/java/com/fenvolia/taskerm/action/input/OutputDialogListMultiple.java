/*
 * Holds the selected texts, their indexes and a button label, each returned by a getter annotated
 * as a TaskerOutputVariable under the output prefix ld.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import kotlin.jvm.internal.Intrinsics;

@TaskerOutputObject(varPrefix = "ld")
public final class OutputDialogListMultiple {
    private final String buttonLabel;
    private final String[] selected;
    private final Integer[] selectedIndexes;

    @TaskerOutputVariable(labelResIdName = "pl_selected", name = "selected")
    public final String[] getSelected() {
        return this.selected;
    }

    @TaskerOutputVariable(labelResIdName = "selected_index", name = "selected_index")
    public final Integer[] getSelectedIndexes() {
        return this.selectedIndexes;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "dialog_text_button_description", labelResIdName = "pl_button", name = "button")
    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    /**
     * selected and buttonLabel are checked for null but selectedIndexes may be null; the arrays
     * are stored as passed, not copied.
     */
    public OutputDialogListMultiple(String[] selected, Integer[] selectedIndexes, String buttonLabel) {
        super();
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(buttonLabel, "buttonLabel");
        this.selected = selected;
        this.selectedIndexes = selectedIndexes;
        this.buttonLabel = buttonLabel;
    }
}
