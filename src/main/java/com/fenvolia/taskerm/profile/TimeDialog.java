/*
 * Shows a time picker for a time-typed profile variable and returns the pick as text. The current
 * value is split on "." into hour and minute, each is parsed to an integer to seed the picker, and
 * TimeFormatter(".") writes the result with the same separator so the next edit can read it back.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.PickedTime;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class TimeDialog extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
    public static final TimeDialog INSTANCE = new TimeDialog();

    TimeDialog() {
        super(4);
    }

    /**
     * The picker's title joins the normalized name and description with " - "; listOfNotNull drops
     * either one that normalizes to null, and the limit of -1 leaves the joined text uncut.
     */
    public final Single<String> createTimeDialog(Activity activity, ProfileVariable profileVariable, boolean flag, Long extra) {
        Iterable parts = StringUtils.split(profileVariable.getValue(), new String[]{"."});
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            // Pieces that are not numbers become null rather than being dropped, so the hour stays
            // in slot 0 and the minute in slot 1.
            arrayList.add(StringsKt.toIntOrNull((String) it.next()));
        }
        List list = (List) arrayList;
        // For example "7.30" gives hour 7 and minute 30 as the preset, while "7" leaves minute
        // null through getOrNull.
        Integer hour = (Integer) CollectionsKt.getOrNull(list, 0);
        Integer minute = (Integer) CollectionsKt.getOrNull(list, 1);
        // the current value is only preselected when both hour and minute could be parsed
        return DialogHelper.dialogPickTime(activity, hour != null && minute != null ? new PickedTime(hour.intValue(), minute.intValue()) : null, null, CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{StringUtils.normalize(profileVariable.getName()), StringUtils.normalize(profileVariable.getDescription())}), " - ", "", "", -1, "...", null), 4, null).map(new TimeFormatter("."));
    }

    @Override // kotlin.jvm.functions.Function4
    public final Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean bool, Long extra) {
        return createTimeDialog(activity, profileVariable, bool.booleanValue(), extra);
    }
}
