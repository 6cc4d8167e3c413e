package com.fenvolia.taskerm.describe

import android.content.Context
import android.text.TextUtils
import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.ProjectEntity
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.VariableHolder

/** How to describe an item: html gives HTML with bold headings and <br> line breaks instead of plain text. */
class DescribeOptions(val html: Boolean)

/**
 * A readable description of the item as data holds it: a task's actions, a profile's entry and
 * exit tasks, or a project's profiles, tasks and scenes, each described in turn.
 */
fun VariableHolder.getDescription(context: Context, data: ProjectData, options: DescribeOptions): String {
    val lines = ArrayList<String>()
    fun heading(text: String) = if (options.html) "<b>${TextUtils.htmlEncode(text)}</b>" else text
    fun line(text: String) = if (options.html) TextUtils.htmlEncode(text) else text
    lines.add(heading("$typeName: ${name ?: id}"))
    when (this) {
        is Task -> actions.forEachIndexed { index, action ->
            val label = action.label?.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: ""
            lines.add(line("${index + 1}. ${ActionSpecs.getActionName(action.code)}$label"))
        }
        is Profile -> {
            data.getTask(enterTaskId)?.let { lines.add(line("Enter: ${it.name ?: it.id}")) }
            data.getTask(exitTaskId)?.let { lines.add(line("Exit: ${it.name ?: it.id}")) }
        }
        is ProjectEntity -> {
            val scenes = sceneNames.mapNotNull { data.getSceneByName(it) }
            for (item in getProfiles(data) + getTasks(data) + scenes) {
                lines.add("")
                lines.add(item.getDescription(context, data, options))
            }
        }
    }
    return lines.joinToString(if (options.html) "<br>" else "\n")
}
