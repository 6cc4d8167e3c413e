@file:JvmName("ExecuteServiceUtils")

package com.fenvolia.taskerm.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvolia.taskerm.dialog.DialogRunner
import net.ixletro.android.taskerm.Element
import net.ixletro.android.taskerm.HasArguments
import net.ixletro.android.taskerm.Project
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.ProjectScene
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerUtil
import java.io.Serializable

// Small helpers the task runner and its helper use.

fun getString(resId: Int, context: Context, vararg args: Any?): String = resId.getString(context, *args)

fun textFromResource(resId: Int, context: Context): String = resId.getString(context)

fun getAppName(context: Context): String = ContextUtils.getAppName(context)

/** The app's own icon, for notifications that name no other. */
fun defaultIcon(context: Context): Int = ContextUtils.getDefaultNotificationIcon(context)

/** Milliseconds since the given time. */
fun getTimeSince(time: Long): Long = System.currentTimeMillis() - time

/** True when the user has turned the app off. */
fun isDisabled(): Boolean = TaskerUtil.isDisabled()

/** Whether the user asked not to be told again about Get Location's replacement. */
fun skipGetLocationNotice(context: Context): Boolean =
    DialogRunner.getBoolean(context, "skipGetLocationNotice", false, DialogRunner.getPreferencesSettings(context))

/** The help page of an action, event or state, opened in a browser. */
fun getElementIntent(context: Context, kind: Element.Kind, code: Int): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/userguide/en/help/${kind.helpPrefix}$code.html"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/** The message of the throwable, or its class name when it has none. */
fun getErrorMessage(e: Throwable): String = e.message ?: e.javaClass.simpleName

/** Every match of the regex in this text. */
fun String.getAllMatches(regex: String): List<MatchResult> = regex.toRegex().findAll(this).toList()

fun <T> List<T>?.plusNullable(other: List<T>?): List<T>? = when {
    this == null -> other
    other == null -> this
    else -> this + other
}

/**
 * Copies the bundle's text values into map; with onlyVariables only %names. names, when not
 * empty, limits the copy to those (comma separated).
 */
fun Bundle.bundleToMap(map: HashMap<String, String>, onlyVariables: Boolean, names: String?) {
    val wanted = names?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    for (key in keySet()) {
        if (onlyVariables && !key.startsWith("%")) continue
        if (wanted.isNotEmpty() && key !in wanted) continue
        get(key)?.let { map[key] = it.toString() }
    }
}

fun <K : Serializable, V : Serializable> HashMap<K, V>?.toSerializableMap(): Map<K, V> = this ?: emptyMap()

/** Writes the values of the task's variables into the arguments that refer to them. */
fun HasArguments.applyTaskVariables(context: Context, taskVars: Bundle?) {
    for (i in 0 until argCount()) {
        val arg = getArgAt(i)
        if (arg.value.contains("%")) setStringArg(i, arg.getValue(context, taskVars))
    }
}

fun ProjectData.getProjectForTask(task: Task): Project? = projects.firstOrNull { it.taskIDs.contains(task.id) }

fun ProjectData.getProjectForProfile(profile: ProjectScene): Project? = projects.firstOrNull { it.profileIDs.contains(profile.id) }

fun ProjectData.getProfilesForTask(task: Task): List<ProjectScene>? = getProfilesUsingTask(task.id).takeIf { it.isNotEmpty() }

/** The profile that started the task, if a profile did. */
fun ProjectData.getProfileForTask(task: Task): ProjectScene? = if (task.profileId >= 0) getProfile(task.profileId) else null
