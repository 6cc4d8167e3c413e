/*
 * Formats a picked date as year, month and day joined by "-", using padYear for the year and
 * pad2With0 for the other two, which is the layout DateDialog splits apart when it reads the value
 * back.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.dialog.PickedDate;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.functions.Function;

final class DateFormatter<T, R> implements Function<T, R> {
    public static final DateFormatter INSTANCE = new DateFormatter();

    DateFormatter() {
    }

    public final String formatDate(PickedDate it) {
        return ResourceStrings.padYear(it.getYear()) + "-" + ResourceStrings.pad2With0(it.getMonth()) + "-" + ResourceStrings.pad2With0(it.getDay());
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return formatDate((PickedDate) obj);
    }
}
