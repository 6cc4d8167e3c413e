/*
 * Turns a calendar-entry dialog result into its string result and fails when nothing was chosen.
 * apply casts its argument and delegates to calendarEntryNameOrThrow. CalendarEntryPickDialog maps
 * its Single through the shared INSTANCE.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

final class CalendarEntryNameExtractor<T, R>
implements Function<T, R> {
    public static final CalendarEntryNameExtractor INSTANCE = new CalendarEntryNameExtractor<>();

    CalendarEntryNameExtractor() {
    }

    @Override
    public Object apply(Object dialogResult) {
        return calendarEntryNameOrThrow((DialogResult) dialogResult);
    }

    public final String calendarEntryNameOrThrow(DialogResult<String> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        String string = dialogResult.getResult();
        // A null result means no selection. Throwing here inside Single.map turns the downstream
        // Single into an error.
        if (string == null) {
            throw new RuntimeException("No calendar selected");
        }
        return string;
    }
}
