package com.fenvolia.taskerm.dialog;

import android.content.Context;

import com.fenvolia.taskerm.util.LiteralTextSource;

/** What every dialog description holds: its title. */
public class BaseDialog {
    private final LiteralTextSource title;

    public BaseDialog(Context context, LiteralTextSource title, boolean cancelable) {
        this.title = title;
    }

    public final LiteralTextSource getTitle() {
        return this.title;
    }
}
