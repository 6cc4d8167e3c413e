/*
 * Turns a PackageAction into a DialogItem with no icon, labelled by the action's name.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.taskerm.action.system.PackageAction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NamedAppMapper extends Lambda implements Function1 {
    public static final NamedAppMapper INSTANCE = new NamedAppMapper();

    public final DialogItem toDialogItem(PackageAction packageAction) {
        Intrinsics.checkParameterIsNotNull(packageAction, "it");
        String name = packageAction.getName();
        // When a PackageAction has no name, the row is still shown, labelled "Unknown App",
        // instead of the mapping failing.
        if (name == null) {
            name = "Unknown App";
        }
        return new DialogItem(name, null, false, 6, null);
    }

    NamedAppMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((PackageAction) input);
    }
}
