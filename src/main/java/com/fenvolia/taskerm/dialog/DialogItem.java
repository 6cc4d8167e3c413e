package com.fenvolia.taskerm.dialog;

/**
 * One row of a list dialog: its label, an optional icon (a Drawable or a drawable resource id)
 * and whether it starts checked.
 */
public final class DialogItem {
    private final String label;
    private final Object icon;
    private final boolean checked;

    public DialogItem(String label, Object icon, boolean checked) {
        this.label = label;
        this.icon = icon;
        this.checked = checked;
    }

    public DialogItem(String label) {
        this(label, null, false);
    }

    public DialogItem(String label, Object icon, boolean checked, int mask, Object marker) {
        this(label, (mask & 2) != 0 ? null : icon, (mask & 4) == 0 && checked);
    }

    public String getLabel() {
        return label;
    }

    public Object getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public String toString() {
        return label;
    }
}
