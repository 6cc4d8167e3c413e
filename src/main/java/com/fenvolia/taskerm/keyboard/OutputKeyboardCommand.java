/*
 * Immutable holder for four pieces of text from the input field, exposed as Tasker output
 * variables under the "kb" prefix. Each getter's annotation names its variable and the string
 * resources for its label and description. Any of the four values may be null.
 */
package com.fenvolia.taskerm.keyboard;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import kotlin.jvm.internal.DefaultConstructorMarker;

@TaskerOutputObject(varPrefix = "kb")
public final class OutputKeyboardCommand {
    /**
     * Fields are never reassigned after construction; null means the value was not supplied.
     */
    private final String inputText;
    private final String selectedText;
    private final String textBeforeCursor;
    private final String textAfterCursor;

    public OutputKeyboardCommand(
            String inputText,
            String selectedText,
            String textBeforeCursor,
            String textAfterCursor
    ) {
        this.inputText = inputText;
        this.selectedText = selectedText;
        this.textBeforeCursor = textBeforeCursor;
        this.textAfterCursor = textAfterCursor;
    }

    // Bits set in the mask replace the matching argument with its default (null)
    public OutputKeyboardCommand(String inputText, String selectedText, String textBeforeCursor, String textAfterCursor,
            int defaults, DefaultConstructorMarker marker) {
        // Example: defaults 6 sets bits 2 and 4, so selectedText and textBeforeCursor become null
        // while inputText and textAfterCursor pass through.
        this((defaults & 1) != 0 ? null : inputText, (defaults & 2) != 0 ? null : selectedText,
                (defaults & 4) != 0 ? null : textBeforeCursor, (defaults & 8) != 0 ? null : textAfterCursor);
    }

    @TaskerOutputVariable(name = "text", labelResIdName = "pl_text", htmlLabelResIdName = "input_text_description")
    public final String getInputText() {
        return inputText;
    }

    @TaskerOutputVariable(name = "text_selected", labelResIdName = "input_text_selected", htmlLabelResIdName = "input_text_selected_description")
    public final String getSelectedText() {
        return selectedText;
    }

    @TaskerOutputVariable(name = "text_before_cursor", labelResIdName = "input_text_before_cursor", htmlLabelResIdName = "input_text_before_cursor_description")
    public final String getTextBeforeCursor() {
        return textBeforeCursor;
    }

    @TaskerOutputVariable(name = "text_after_cursor", labelResIdName = "input_text_after_cursor", htmlLabelResIdName = "input_text_after_cursor_description")
    public final String getTextAfterCursor() {
        return textAfterCursor;
    }

    public OutputKeyboardCommand() {
        // 15 sets all four mask bits, so every field starts null.
        this(null, null, null, null, 15, null);
    }
}
