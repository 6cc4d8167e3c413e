/*
 * Keeps the context a dialog shows in and its title, both set once at construction and read back
 * through final getters that subclasses can't override.
 */
package com.fenvolia.taskerm.dialog;

import android.content.Context;

import com.fenvolia.taskerm.util.LiteralTextSource;

/** What every dialog description holds: its title. */
public class BaseDialog {
    private final LiteralTextSource title;
    private final Context context;

    public BaseDialog(Context context, LiteralTextSource title, boolean cancelable) {
        this.title = title;
        this.context = context;
    }

    /** Where the dialog shows. */
    public final Context getContext() {
        return this.context;
    }

    public final LiteralTextSource getTitle() {
        return this.title;
    }
}
