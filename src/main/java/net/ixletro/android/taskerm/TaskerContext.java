package net.ixletro.android.taskerm;

import android.content.Context;

/** A context of a profile as the monitors see it: its code and its name. */
public interface TaskerContext {
    int getCode();

    String getName(Context context);
}
