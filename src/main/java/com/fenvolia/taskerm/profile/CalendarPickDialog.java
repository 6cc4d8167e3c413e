/*
 * Opens the calendar picker for a profile variable and emits the chosen calendar as a string.
 * invoke casts its four arguments and forwards them to pickCalendar. pickCalendar builds a bundle
 * from the variable, passes it as a literal text source to DialogHelper.pickCalendar, and maps the
 * result through CalendarNameExtractor. An empty selection ends the Single in an error.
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

final class CalendarPickDialog
extends Lambda
implements Function4 {
    public static final CalendarPickDialog INSTANCE = new CalendarPickDialog();

    CalendarPickDialog() {
        // Arity 4 for the Lambda base matches invoke.
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickCalendar((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickCalendar(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The LiteralTextSource cast throws ClassCastException if the converted source is of
        // another type.
        Single single = DialogHelper.pickCalendar(activity, (LiteralTextSource) StringUtils.toTextSource(ProfileVariableBundles.bundleOf(profileVariable))).map(CalendarNameExtractor.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogPickCalendar(activ\u2026\"No calendar selected\") }");
        return single;
    }
}
