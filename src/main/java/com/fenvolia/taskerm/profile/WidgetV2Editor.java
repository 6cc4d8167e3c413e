/*
 * Opens the widget edit activity for a format string. When the hosting activity is an ActionEdit
 * with an edit helper, it forwards the helper's definition, added string variables, task variables
 * and boolean-with-unknown value. Since editWidgetV2 returns nothing, invoke returns Unit to
 * satisfy Function2.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.fenvolia.oldtaskercompat.actions.GenericActionActivityEditWidgetV2;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

final class WidgetV2Editor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final WidgetV2Editor INSTANCE = new WidgetV2Editor();

    @Override
    public Object invoke(Object activity, Object format) {
        editWidgetV2((Activity) activity, (String) format);
        return Unit.INSTANCE;
    }

    public final void editWidgetV2(Activity activity, String format) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Any other kind of activity, or an ActionEdit whose editHelper is null, makes every
        // helper-derived argument below null.
        ActionEdit actionEdit = activity instanceof ActionEdit ? (ActionEdit) activity : null;
        ActionEditHelper actionEditHelper = actionEdit != null ? actionEdit.editHelper : null;
        // Two argument slots are always null, whatever the helper holds.
        GenericActionActivityEditWidgetV2.Companion.startEdit(activity, format, actionEditHelper != null ? actionEditHelper.getDefinition() : null, actionEditHelper != null ? actionEditHelper.getAddStringVariables() : null, null, actionEditHelper != null ? actionEditHelper.getTaskVariables() : null, actionEditHelper != null ? actionEditHelper.getBooleanWithUnknown() : null, null);
    }

    WidgetV2Editor() {
        super(2);
    }
}
