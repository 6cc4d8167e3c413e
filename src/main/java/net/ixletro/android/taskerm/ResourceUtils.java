package net.ixletro.android.taskerm;

import android.content.Context;

/** Resource lookups for code that holds only a Context. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
