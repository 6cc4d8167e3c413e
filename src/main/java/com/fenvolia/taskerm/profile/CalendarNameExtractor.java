/*
 * Reads the chosen calendar out of a dialog result for CalendarPickDialog. apply casts its
 * argument and delegates to calendarNameOrThrow, which returns the result string.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

final class CalendarNameExtractor<T, R>
implements Function<T, R> {
    public static final CalendarNameExtractor INSTANCE = new CalendarNameExtractor<>();

    CalendarNameExtractor() {
    }

    @Override
    public Object apply(Object dialogResult) {
        return calendarNameOrThrow((DialogResult) dialogResult);
    }

    public final String calendarNameOrThrow(DialogResult<String> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        String string = dialogResult.getResult();
        // A null result means no calendar was chosen. Throwing makes the mapped Single fail with
        // "No calendar selected".
        if (string == null) {
            throw new RuntimeException("No calendar selected");
        }
        return string;
    }
}
