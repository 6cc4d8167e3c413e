// Stand-in for androidx.core:core (AAR): IconCompat, backed by android.graphics.drawable.Icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.drawable.Icon;

/**
 * toIcon returns this one stored Icon and ignores its context.
 */
public class IconCompat {
    private final Icon icon;

    private IconCompat(Icon icon) {
        this.icon = icon;
    }

    public static IconCompat createWithResource(Context context, int resId) {
        return new IconCompat(Icon.createWithResource(context, resId));
    }

    public Icon toIcon(Context context) {
        return icon;
    }
}
