// Stand-in for androidx.core:core (AAR): ShortcutInfoCompat, built into a platform ShortcutInfo.
package androidx.core.content.pm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Set;

public class ShortcutInfoCompat {
    private Context context;
    private String id;
    private CharSequence shortLabel;
    private IconCompat icon;
    private Intent intent;
    private boolean longLived;
    private Set<String> categories;

    ShortcutInfoCompat() {
    }

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setIntent(intent);
        if (icon != null) builder.setIcon(icon.toIcon(context));
        if (categories != null) builder.setCategories(categories);
        // Below API 29 this stub drops the long-lived flag, whereas androidx puts it into the
        // built shortcut's extras instead.
        if (Build.VERSION.SDK_INT >= 29) builder.setLongLived(longLived);
        return builder.build();
    }

    public static class Builder {
        private final ShortcutInfoCompat info = new ShortcutInfoCompat();

        public Builder(Context context, String id) {
            info.context = context;
            info.id = id;
        }

        public Builder setShortLabel(CharSequence shortLabel) {
            info.shortLabel = shortLabel;
            return this;
        }

        public Builder setIcon(IconCompat icon) {
            info.icon = icon;
            return this;
        }

        public Builder setIntent(Intent intent) {
            info.intent = intent;
            return this;
        }

        public Builder setLongLived(boolean longLived) {
            info.longLived = longLived;
            return this;
        }

        public Builder setCategories(Set<String> categories) {
            info.categories = categories;
            return this;
        }

        public ShortcutInfoCompat build() {
            if (info.shortLabel == null || info.shortLabel.length() == 0) throw new IllegalArgumentException("Shortcut must have a non-empty label");
            if (info.intent == null) throw new IllegalArgumentException("Shortcut must have an intent");
            return info;
        }
    }
}
