/*
 * Loads the project data for one edit screen through a Kotlin lazy delegate. ProjectData.get
 * therefore runs only when getTaskerData is first called, and later calls reuse its result.
 */
package com.fenvolia.taskerm.action.input;

import kotlin.jvm.functions.Function0;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.TaskerDataRO;

final class TaskerDataFactory implements Function0<TaskerDataRO> {
    final ActionEdit actionEdit;

    @Override
    public TaskerDataRO invoke() {
        return ProjectData.get(this.actionEdit);
    }

    TaskerDataFactory(ActionEdit actionEdit) {
        this.actionEdit = actionEdit;
    }
}
