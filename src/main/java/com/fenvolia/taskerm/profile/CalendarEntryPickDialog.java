package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;
import c.f.b.m;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

/**
 * Calendar entry picker that builds its source from the whole variable, as CalendarPickDialog
 * does.
 */
final class CalendarEntryPickDialog
extends m
implements r {
    public static final CalendarEntryPickDialog INSTANCE = new CalendarEntryPickDialog();

    CalendarEntryPickDialog() {
        super(4);
    }

    @Override
    public Object a(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A null flag throws on unboxing.
        return pickCalendarEntry((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickCalendarEntry(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        // The cast requires a LiteralTextSource, and a missing selection is turned into an error
        // by CalendarEntryNameExtractor.
        Single single = DialogHelper.pickCalendarEntry(activity, (LiteralTextSource) StringUtils.toTextSource(ProfileVariableBundles.bundleOf(profileVariable))).map(CalendarEntryNameExtractor.INSTANCE);
        l.a(single, "dialogPickCalendarEntry(\u2026\"No calendar selected\") }");
        return single;
    }
}
