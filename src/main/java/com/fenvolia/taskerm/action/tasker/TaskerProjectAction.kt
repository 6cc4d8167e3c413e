/*
 * Adds or deletes a named project in the app's project data from a task. TaskerProjectAction
 * declares a mode and a name. TaskerProjectExecutor.runAction works on the shared ProjectData
 * instance and saves it only after an add or delete succeeds. Every failure returns before the
 * save.
 */
package com.fenvolia.taskerm.action.tasker

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Project
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.TaskerAction

/** Project: adds a project with the given name, or deletes one (its contents move to the base project). */
class TaskerProjectAction : ActionBase<TaskerProjectInput, ActionEditHelper<TaskerProjectInput>, TaskerProjectExecutor>(ActionSpec(
    1414, R.string.an_project, 90, 0, "project",
    0, R.string.pl_mode, "0:1", 0, 1,
    1, R.string.pl_name, "t:1", 1, 1
)) {
    override fun createInput() = TaskerProjectInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TaskerProjectInput> = object : ActionEditHelper<TaskerProjectInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TaskerProjectExecutor(service, action, taskVars, this)
}

/** Mode 0 adds the project, 1 deletes it. */
class TaskerProjectInput(
    @get:TaskerInputField(argNo = 0) var mode: Int? = null,
    @get:TaskerInputField(argNo = 1) var name: String? = null
)

class TaskerProjectExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TaskerProjectInput, *, *>
) : TaskerActionExecutor<TaskerProjectInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TaskerProjectInput): SimpleResult {
        // Names are trimmed before lookup, so " Home " and "Home" refer to the same project.
        val name = input.name?.trim() ?: return ResultFactory.error("No project name")
        val data = ProjectData.getInstance(service)
        // Only mode 1 deletes; null or any other value, such as 2, adds.
        if (input.mode == 1) {
            // deleteProject gets the package manager, the name and false. A false result stops the
            // action before anything is saved.
            if (!data.deleteProject(service.packageManager, name, false)) return ResultFactory.error("Can't delete project $name")
        } else {
            // A name already in use fails here instead of adding a second project with the same
            // name.
            if (data.getProjectByName(name) != null) return ResultFactory.error("Project $name already exists")
            data.addProject(Project(name))
        }
        // The save is reached only after a delete or an add has gone through.
        data.save(service)
        return SuccessResult()
    }
}
