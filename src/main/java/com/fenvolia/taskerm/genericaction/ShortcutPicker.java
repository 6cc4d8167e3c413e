/*
 * A no-argument function that lists the activities answering the create-shortcut action and shows
 * them in a list dialog. It waits for the user's choice and returns an explicit create-shortcut
 * Intent aimed at the chosen activity. GenericActionActivityPickShortcut runs it through
 * RxHelper.fromCallableInBackground. If nothing is chosen it throws instead of returning.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogItem;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.util.ContextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ComponentHolder;
import net.ixletro.android.taskerm.R;

final class ShortcutPicker extends Lambda implements Function0 {
    final Activity activity;

    final class ShortcutChoiceMapper extends Lambda implements Function1 {
        ShortcutChoiceMapper() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            return toChoice((ActivityInfo) o);
        }

        public final DialogItem toChoice(ActivityInfo activityInfo) {
            ComponentHolder value = new ComponentHolder();
            value.setComponent(activityInfo.packageName, activityInfo.name);
            // The label is the app label, a colon, then the activity's own label, e.g. app "Notes"
            // with activity "Note" gives "Notes: Note"; the ComponentHolder carries the package
            // and class name.
            return new DialogItem(ContextUtils.getAppLabel$default(ShortcutPicker.this.activity, activityInfo.packageName, null, 2, null) + ": " + activityInfo.loadLabel(ShortcutPicker.this.activity.getPackageManager()).toString(), value, false, 4, null);
        }
    }

    ShortcutPicker(Activity activity) {
        super(0);
        this.activity = activity;
    }

    public final Intent pickShortcutIntent() {
        // 131072 = PackageManager.MATCH_ALL
        List<ResolveInfo> queryIntentActivities = this.activity.getPackageManager().queryIntentActivities(new Intent("android.intent.action.CREATE_SHORTCUT"), 131072);
        // Only each match's ActivityInfo is kept; these are the items ShortcutChoiceMapper shows
        // and the dialog returns as the selection.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(queryIntentActivities, 10));
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            arrayList.add(resolveInfo.activityInfo);
        }
        // blockingGet holds this thread until the dialog produces a result; with no selection,
        // getSelected gives null.
        ActivityInfo shortcutForResult = (ActivityInfo) ((DialogResult) DialogRunner.runDialog(new BaseListDialog(this.activity, R.string.an_shortcut, (List) arrayList, true, (Function1) new ShortcutChoiceMapper(), null, null, Boolean.valueOf(true), null, null, null, null, null, null, null, null, 65376, null)).blockingGet()).getSelected();
        if (shortcutForResult != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CREATE_SHORTCUT");
            intent.setComponent(new ComponentName(shortcutForResult.packageName, shortcutForResult.name));
            return intent;
        }
        // A missing selection throws, so the caller gets an error rather than an Intent with no
        // component.
        throw new RuntimeException("No shortcut selected");
    }

    @Override
    public Object invoke() {
        return pickShortcutIntent();
    }
}
