/*
 * Renders a picked time as the hour and the minute, each passed through pad2With0, joined by the
 * separator given at construction.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.dialog.PickedTime;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.functions.Function;

final class TimeFormatter<T, R> implements Function<T, R> {
    /**
     * Placed between hour and minute; TimeDialog passes "." so the output matches what it parses.
     */
    final String $separator;

    TimeFormatter(String str) {
        this.$separator = str;
    }

    public final String formatTime(PickedTime it) {
        return ResourceStrings.pad2With0(it.getHour()) + this.$separator + ResourceStrings.pad2With0(it.getMinute());
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return formatTime((PickedTime) obj);
    }
}
