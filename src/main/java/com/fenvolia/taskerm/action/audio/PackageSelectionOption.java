package com.fenvolia.taskerm.action.audio;

import android.content.Context;

/**
 * One way of choosing the package (e.g. directly, last used, most used). The list dialog labels an
 * option by its toString, which is the option's label text.
 */
public abstract class PackageSelectionOption {
    private final Context context;

    public PackageSelectionOption(Context context) {
        this.context = context;
    }

    public abstract int getLabelRes();

    @Override
    public String toString() {
        return this.context.getString(getLabelRes());
    }
}
