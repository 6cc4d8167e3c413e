/*
 * Wraps a TaskerAction so a script can read its code and display name. Each getter forwards to the
 * wrapped action, and its @Describe text gives the description for that method.
 */
package com.fenvolia.taskerm.action.java;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.TaskerAction;

@Keep
public final class ActionForHelper {
    private final TaskerAction action;

    public ActionForHelper(TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.action = action;
    }

    @Describe(description = "Gets the action code of the action")
    public final int getCode() {
        return this.action.getCode();
    }

    @Describe(description = "Gets the display name of the action as it would appear in Tasker")
    public final String getName() {
        return this.action.getName();
    }
}
