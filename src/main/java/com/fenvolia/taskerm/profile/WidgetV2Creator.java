package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.oldtaskercompat.actions.ActionUtilsKt;

import io.reactivex.Single;

final class WidgetV2Creator extends c.f.b.m implements r {
    public static final WidgetV2Creator INSTANCE = new WidgetV2Creator();

    /**
     * Casts every argument, so a null inactive throws NullPointerException and a wrong type throws
     * ClassCastException.
     */
    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return createWidget((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Builds the widget from the variable's current value. The Single from createWidgetV2 is
     * returned unchanged.
     */
    public final Single<String> createWidget(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        Single<String> createWidgetV2 = ActionUtilsKt.createWidgetV2(activity, profileVariable.getValue());
        l.a(createWidgetV2, "createWidgetV2(activity, profileVariable.value)");
        return createWidgetV2;
    }

    WidgetV2Creator() {
        super(4);
    }
}
