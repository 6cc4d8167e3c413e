package com.fenvolia.taskerm.dialog;

/** The answer to a question dialog: whether it was answered yes (OK), and the text typed in (none unless OK). */
public final class InputDialogResult {
    private final boolean value;
    private final String text;

    public InputDialogResult(DialogResult3 result) {
        this.value = result.isPositive();
        this.text = value ? result.getText() : null;
    }

    public boolean getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
