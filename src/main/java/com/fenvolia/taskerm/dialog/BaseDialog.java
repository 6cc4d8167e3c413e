package com.fenvolia.taskerm.dialog;

import android.content.Context;

import com.fenvolia.taskerm.util.LiteralTextSource;

/**
 * What every dialog description holds: the context it is shown in, its title and whether the user
 * may cancel it.
 */
public class BaseDialog {
    private final Context context;
    private final LiteralTextSource title;
    private final boolean cancelable;

    public BaseDialog(Context context, LiteralTextSource title, boolean cancelable) {
        this.context = context;
        this.title = title;
        this.cancelable = cancelable;
    }

    public final LiteralTextSource getTitle() {
        return this.title;
    }
}
