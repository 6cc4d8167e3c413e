package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.b.l;
import c.u;

import com.fenvolia.oldtaskercompat.actions.GenericActionActivityEditWidgetV2;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

final class WidgetV2Editor extends c.f.b.m implements c.f.a.m {
    public static final WidgetV2Editor INSTANCE = new WidgetV2Editor();

    @Override
    public Object invoke(Object activity, Object format) {
        editWidgetV2((Activity) activity, (String) format);
        return u.a;
    }

    /**
     * Opens the widget editor for format. If activity is not an ActionEdit or has no helper, the
     * definition, string variables, task variables and boolean-with-unknown are all passed as
     * null.
     */
    public final void editWidgetV2(Activity activity, String format) {
        l.b(activity, "activity");
        ActionEdit actionEdit = activity instanceof ActionEdit ? (ActionEdit) activity : null;
        ActionEditHelper actionEditHelper = actionEdit != null ? actionEdit.helper : null;
        GenericActionActivityEditWidgetV2.Companion.startEdit(activity, format, actionEditHelper != null ? actionEditHelper.getDefinition() : null, actionEditHelper != null ? actionEditHelper.getAddStringVariables() : null, null, actionEditHelper != null ? actionEditHelper.getTaskVariables() : null, actionEditHelper != null ? actionEditHelper.getBooleanWithUnknown() : null, null);
    }

    WidgetV2Editor() {
        super(2);
    }
}
