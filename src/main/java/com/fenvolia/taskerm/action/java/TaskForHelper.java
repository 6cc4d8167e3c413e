/*
 * Gives scripts read-only details of a running task: its IDs, name, action count, current action
 * index and its actions wrapped as ActionForHelper. Most getters forward straight to Task. The
 * project ID also needs the ActiveTaskerData passed in. The action getters convert each
 * TaskerAction through AiPromptKt.getActionForHelper, and return null where Task returns no
 * action.
 */
package com.fenvolia.taskerm.action.java;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;

@Keep
public final class TaskForHelper {
    /**
     * Used only to resolve the project ID.
     */
    private final ActiveTaskerData data;
    private final Task task;

    public TaskForHelper(Task task, ActiveTaskerData activeTaskerData) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        Intrinsics.checkParameterIsNotNull(activeTaskerData, "data");
        this.task = task;
        this.data = activeTaskerData;
    }

    @Describe(description = "Gets the ID of the running task")
    public final int getTaskId() {
        return this.task.getId();
    }

    @Describe(description = "Gets the eventual profile id of the profile that launched the running task. May be null.")
    public final Integer getProfileId() {
        // The sentinel -1 becomes null. Any other ID, such as 12, is returned boxed as 12.
        int profileId = this.task.getProfileId();
        return profileId == -1 ? null : Integer.valueOf(profileId);
    }

    @Describe(description = "Gets the project ID that contains the task that's running.")
    public final int getProjectId() {
        return this.task.getProjectId(this.data);
    }

    @Describe(description = "Gets the 0-based index of this Java Code action inside the task that's running.")
    public final int getCurrentActionIndex() {
        return this.task.getCurrentActionIndex();
    }

    @Describe(description = "Gets the name of the current task")
    public final String getName() {
        return this.task.getName();
    }

    @Describe(description = "Gets the number of actions in this task")
    public final int getActionCount() {
        return this.task.getActionCount();
    }

    @Describe(description = "Gets all the actions in the task")
    public final List<ActionForHelper> getActions() {
        List<TaskerAction> actions = this.task.getActions();
        Intrinsics.checkExpressionValueIsNotNull(actions, "task.actions");
        Iterable<TaskerAction> iterable = actions;
        // actions is a List, so collectionSizeOrDefault returns its real size and the default of
        // 10 is not used. The list is allocated once at full size.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (TaskerAction taskerAction : iterable) {
            Intrinsics.checkExpressionValueIsNotNull(taskerAction, "it");
            // Order is kept: element i of the result wraps action i of the task.
            arrayList.add(AiPromptKt.getActionForHelper(taskerAction));
        }
        // A task with no actions yields an empty list, not null.
        return (List) arrayList;
    }

    @Describe(description = "Gets the next action in the task")
    public final ActionForHelper getNextAction() {
        TaskerAction nextAction = this.task.getNextAction();
        // Scripts must check for null: no wrapper is made when Task reports no next action.
        return nextAction != null ? AiPromptKt.getActionForHelper(nextAction) : null;
    }

    @Describe(description = "Gets the previous action in the task")
    public final ActionForHelper getPreviousAction() {
        TaskerAction previousAction = this.task.getPreviousAction();
        return previousAction != null ? AiPromptKt.getActionForHelper(previousAction) : null;
    }
}
