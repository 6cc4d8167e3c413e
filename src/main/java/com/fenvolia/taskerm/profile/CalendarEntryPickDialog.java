/*
 * Opens the calendar-entry picker for a profile variable and emits the selected entry as a string.
 * invoke unpacks its four arguments into pickCalendarEntry. pickCalendarEntry turns the variable
 * into a bundle with ProfileVariableBundles, wraps it as a text source for
 * DialogHelper.pickCalendarEntry, and maps the result through CalendarEntryNameExtractor. If
 * nothing is chosen, the returned Single fails with "No calendar selected".
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

final class CalendarEntryPickDialog
extends Lambda
implements Function4 {
    public static final CalendarEntryPickDialog INSTANCE = new CalendarEntryPickDialog();

    CalendarEntryPickDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A null flag throws NullPointerException when unboxed, and a wrong argument type fails
        // the cast.
        return pickCalendarEntry((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickCalendarEntry(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The cast throws ClassCastException if StringUtils.toTextSource returns a source that is
        // not a LiteralTextSource.
        Single single = DialogHelper.pickCalendarEntry(activity, (LiteralTextSource) StringUtils.toTextSource(ProfileVariableBundles.bundleOf(profileVariable))).map(CalendarEntryNameExtractor.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogPickCalendarEntry(\u2026\"No calendar selected\") }");
        return single;
    }
}
