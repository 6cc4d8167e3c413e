package com.fenvolia.taskerm.navigationbar

import android.content.Context
import android.content.Intent

/**
 * Turns the task buttons of a navigation bar value ("task(A=:=B)", TaskButtonSpec) into custom
 * keys that SystemUI can show: each starts ActivityReceiveKey with the task names as the category
 * of its intent's selector (KeyTaskFinder reads them back), with the first task's icon.
 */
class NavigationBarTasks(private val context: Context) {
    fun resolveTasks(value: String, taskIcon: (String) -> String?): String =
        TASK_BUTTON_PATTERN.replace(value) { match ->
            val tasks = match.groupValues[1]
            val icon = taskIcon(tasks.split(KeyTaskFinder.SEPARATOR).first())
            "key(${keyIntent(tasks).toUri(Intent.URI_INTENT_SCHEME)}${if (icon == null) "" else ":$icon"})"
        }

    /** The intent that the key starts: ActivityReceiveKey, with the tasks in its selector's category. */
    fun keyIntent(tasks: String): Intent = Intent(context, ActivityReceiveKey::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .apply { selector = Intent(Intent.ACTION_MAIN).addCategory(tasks) }

    companion object {
        const val TASK_BUTTON = "task"
        private val TASK_BUTTON_PATTERN = Regex("$TASK_BUTTON\\(([^)]*)\\)")
    }
}
