/*
 * Shows a date picker for a date-typed profile variable and returns the pick as text. The current
 * value is split on "-", each piece is parsed to an integer, and the parsed year, month and day
 * seed the picker; DateFormatter then writes the result back in the same dash-separated layout.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.PickedDate;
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

final class DateDialog extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
    public static final DateDialog INSTANCE = new DateDialog();

    DateDialog() {
        super(4);
    }

    public final Single<String> createDateDialog(Activity activity, ProfileVariable profileVariable, boolean flag, Long extra) {
        Iterable parts = StringUtils.split(profileVariable.getValue(), new String[]{"-"});
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            // toIntOrNull keeps a slot for every piece, holding null where the text is not a
            // number, so positions still line up with year, month and day.
            arrayList.add(StringsKt.toIntOrNull((String) it.next()));
        }
        List list = (List) arrayList;
        // getOrNull yields null for a missing index, so a value with fewer than three pieces
        // leaves the picker without a preset; for example "x-7-1" gives [null, 7, 1], year is
        // null, and nothing is preselected.
        Integer year = (Integer) CollectionsKt.getOrNull(list, 0);
        Integer month = (Integer) CollectionsKt.getOrNull(list, 1);
        Integer day = (Integer) CollectionsKt.getOrNull(list, 2);
        // the current value is only preselected when year, month and day could all be parsed
        return DialogHelper.dialogPickDate(activity, year != null && month != null && day != null ? new PickedDate(year.intValue(), month.intValue(), day.intValue()) : null, null, ProfileVariableBundlesKt.getDialogTitle(profileVariable), 4, null).map(DateFormatter.INSTANCE);
    }

    @Override // kotlin.jvm.functions.Function4
    public final Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean bool, Long extra) {
        return createDateDialog(activity, profileVariable, bool.booleanValue(), extra);
    }
}
