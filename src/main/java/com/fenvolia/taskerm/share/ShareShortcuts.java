/*
 * Publishes the apps returned by AppListProvider as dynamic, long-lived shortcuts in a text share
 * category, so they can be offered as share targets. Nothing happens when the share-targets
 * setting is off. Otherwise, at most the per-activity shortcut maximum minus the reserved count is
 * added, and then the app list is logged.
 */
package com.fenvolia.taskerm.share;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.fenvolia.taskerm.event.app.AppListProvider;
import com.fenvolia.taskerm.settings.AppSettingsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerLog;

public final class ShareShortcuts {
    public static final ShareShortcuts INSTANCE = new ShareShortcuts();

    private ShareShortcuts() {
    }

    public static final void addShareTargets(Context context, int reserved) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Returns before reading the app list, so a disabled setting adds no shortcuts at all.
        if (!AppSettingsKt.isShareTargetsEnabled(context)) return;
        List<ShortcutInfoCompat> shortcuts = (new ArrayList());
        List apps = AppListProvider.INSTANCE.getShareTargets(context);
        Set categories = new HashSet();
        categories.add("com.fenvolia.taskerm.share.category.TEXT_SHARE_TARGET");

        // Leave room for the shortcuts the caller already accounts for
        int reserved2 = reserved;
        // For example, a maximum of 5 with reserved 1 gives a limit of 4, so only the first 4 of 6
        // apps get shortcuts. A reserved count at or above the maximum makes the limit zero or
        // negative, and the loop adds nothing.
        int limit = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context) - reserved2;

        int i = 0;
        for (int count = Math.min(apps.size(), limit); i < count; ++i) {
            Object uri = apps.get(i);
            Intent intent = (new Intent()).setAction(Intent.ACTION_VIEW);

            // Each app string serves as both the shortcut ID and its label, and every shortcut
            // shares the same category set.
            shortcuts.add((new ShortcutInfoCompat.Builder(context, (String) uri)).setShortLabel((CharSequence) uri).setIcon(IconCompat.createWithResource(context, R.drawable.cust_app_icon)).setIntent(intent).setLongLived(true).setCategories(categories).build());

        }

        ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
        TaskerLog.info("Shortcuts", "Added share targets: " + CollectionsKt.joinToString((Iterable) apps, (CharSequence) ", ", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", null));
    }

}
