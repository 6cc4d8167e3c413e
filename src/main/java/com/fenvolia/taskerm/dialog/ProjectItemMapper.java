/*
 * Converts a ProjectTask into a DialogItem that keeps the project's name and icon.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ProjectTask;

final class ProjectItemMapper extends Lambda implements Function1 {
    public static final ProjectItemMapper INSTANCE = new ProjectItemMapper();

    public final DialogItem toDialogItem(ProjectTask projectTask) {
        Intrinsics.checkParameterIsNotNull(projectTask, "project");
        String name = projectTask.getName();
        // Fails fast if getName returned null, so the label is never null.
        Intrinsics.checkExpressionValueIsNotNull(name, "project.name");
        // The icon is passed through unchanged, while the other mappers here pass null.
        return new DialogItem(name, projectTask.getIcon(), false, 4, null);
    }

    ProjectItemMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((ProjectTask) input);
    }
}
