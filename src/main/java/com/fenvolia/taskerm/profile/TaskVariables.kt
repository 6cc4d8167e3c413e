@file:JvmName("TaskVariables")

package com.fenvolia.taskerm.profile

import android.content.Context
import android.os.Bundle

/** The variables defined on a task, its project and its profile, as one list. */
fun List<ProfileVariable>.toTaskVariables(): ProfileVariableList = ProfileVariableList(this)

/** Puts the variables, evaluated in order, into a task run's local variables. */
fun ProfileVariableList.setLocalVariables(context: Context, localVariables: Bundle) = applyToBundle(context, localVariables)
