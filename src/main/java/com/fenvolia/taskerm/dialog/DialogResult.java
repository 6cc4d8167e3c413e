package com.fenvolia.taskerm.dialog;

/**
 * Outcome of a list dialog: the chosen item and its index (both null when nothing was chosen)
 * and the button state that closed the dialog.
 */
public class DialogResult<T> {
    private final T item;
    private final Integer index;
    /** Button state; a field so that Kotlin's result.result reads it. */
    public final DialogResult3 result;

    public DialogResult(T item, Integer index, DialogResult3 result) {
        this.item = item;
        this.index = index;
        this.result = result;
    }

    public T getItem() {
        return item;
    }

    public T getSelected() {
        return item;
    }

    public T getSelection() {
        return item;
    }

    public T getValue() {
        return item;
    }

    public T getResult() {
        return item;
    }

    public T getSelectedItem() {
        return item;
    }

    public T selectedItem() {
        return item;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer selectedIndex() {
        return index;
    }

    public DialogResult3 buttonState() {
        return result;
    }

    @Override
    public String toString() {
        return "DialogResult(item=" + item + ", index=" + index + ", result=" + result + ")";
    }
}
