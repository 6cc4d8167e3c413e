@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import com.fenvolia.taskerm.profile.ProfileVariable
import com.fenvolia.taskerm.profile.ProfileVariableList
import com.fenvolia.taskerm.profile.ProfileVariableType
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.VariableHolder

/** The holder of a profile variable: ownerKind is "task", "project", "profile" or "scene". */
private fun ProjectData.variableOwner(ownerKind: String, id: Int): VariableHolder? = when (ownerKind) {
    "task" -> getTask(id)
    "project" -> getProjectTask(id)
    else -> getScene(id)
}

/**
 * Makes sure each owner named by ownerKind and ids has a variable called name (a text variable
 * labelled label, holding value); owners that are missing or already have it are left alone.
 */
fun addProfileVariable(data: ProjectData, ownerKind: String, ids: Array<Int>, label: String?, name: String, value: String?) {
    for (id in ids) {
        val owner = data.variableOwner(ownerKind, id) ?: continue
        val variables = owner.profileVariables ?: ProfileVariableList().also { owner.profileVariables = it }
        if (variables.any { it.name == name }) continue
        variables.add(ProfileVariable(ownerKind, id, name, label ?: name, value, "", ProfileVariableType.Text.typeId, false, false, null, false, value != null))
    }
}

/** Sets the task's variable called name to value; false when the task has no such variable. */
fun ProjectData.setTaskVariable(task: Task, name: String, value: String?, errorIfReadOnly: Boolean = false): Boolean =
    task.profileVariables?.setVariableValue(name, value, errorIfReadOnly) ?: false

/** Default-argument form called from Java: bit 8 of mask makes errorIfReadOnly false. */
@JvmName("setTaskVariable")
fun setTaskVariableWithMask(data: ProjectData, task: Task, name: String, value: String?, errorIfReadOnly: Boolean, mask: Int, marker: Any?): Boolean =
    data.setTaskVariable(task, name, value, (mask and 8) == 0 && errorIfReadOnly)
