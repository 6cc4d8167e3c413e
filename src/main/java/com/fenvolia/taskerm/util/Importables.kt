@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import com.fenvolia.taskerm.profile.ProfileVariable
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.ProjectTask
import net.ixletro.android.taskerm.VariableHolder

/** The variables of the project, its profiles and its tasks that ask for a value on import. */
fun getImportables(project: ProjectTask, data: ProjectData): List<ProfileVariable> =
    (listOf<VariableHolder>(project) + project.getProfiles(data) + project.getTasks(data))
        .flatMap { it.profileVariables ?: emptyList<ProfileVariable>() }
        .filter { it.promptOnImport }
        .distinct()
