// Stand-in for androidx.core:core (AAR): ShortcutManagerCompat, through the platform ShortcutManager.
package androidx.core.content.pm;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the platform ShortcutManager directly, without AndroidX's check for devices below Android
 * 7.1.
 */
public class ShortcutManagerCompat {
    private ShortcutManagerCompat() {
    }

    public static int getMaxShortcutCountPerActivity(Context context) {
        return context.getSystemService(ShortcutManager.class).getMaxShortcutCountPerActivity();
    }

    public static boolean addDynamicShortcuts(Context context, List<ShortcutInfoCompat> shortcuts) {
        List<ShortcutInfo> infos = new ArrayList<>();
        for (ShortcutInfoCompat shortcut : shortcuts) infos.add(shortcut.toShortcutInfo());
        return context.getSystemService(ShortcutManager.class).addDynamicShortcuts(infos);
    }
}
