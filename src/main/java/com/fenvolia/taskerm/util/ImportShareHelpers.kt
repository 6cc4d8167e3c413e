package com.fenvolia.taskerm.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenvolia.taskerm.dialog.DialogSpec
import com.fenvolia.taskerm.dialog.dialog
import com.fenvolia.taskerm.dialog.dialogMessage
import net.ixletro.android.taskerm.ActiveTaskerData
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.Project
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Scene
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.TaskerUtil
import net.ixletro.android.taskerm.VariableHolder

/** The outcome of something the user confirms: an ErrorResult, or a ConfirmResultSuccess holding the value. */
typealias ConfirmResult<T> = SimpleResult

class ConfirmResultSuccess<T>(val value: T) : SimpleResult() {
    override fun getSuccess(): Boolean = true
}


fun Activity.shareText(args: ShareArgs) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, args.text)
    args.subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
    startActivity(Intent.createChooser(intent, getString(args.chooserTitle)))
}

/** Shows the throwable's message in an error dialog. */
fun Throwable.showAsError(activity: Activity) {
    dialogMessage(activity, R.string.word_error, message ?: toString())
        .subscribe({}, { TaskerLog.error("showAsError", "couldn't show error: ${it.message}") })
}

/** The app's store page, to update it. */
fun Activity.openUpdate() = openUrl("market://details?id=$packageName")

/** The page to join the app's beta. */
fun Activity.openBeta() = openUrl("https://play.google.com/apps/testing/$packageName")

/** Asks the user to accept the disclaimer and remembers an accept. */
fun Activity.showDisclaimer() {
    dialog(DialogSpec(this, R.string.dt_disclaimer, getString(R.string.dc_disclaimer), R.string.button_label_accept, android.R.string.cancel))
        .subscribe({ if (it.isPositive) TaskerUtil.setAcceptedDisclaimer(this, true) }, { TaskerLog.error("showDisclaimer", "${it.message}") })
}

/** Whether a variable value was set: anything but an empty text. */
fun String.isValueSet(): Boolean = isNotEmpty()

/** The profile's entry and exit tasks that data holds. */
fun getProfileTasks(profile: Profile, data: ProjectData): List<Task> =
    listOf(profile.enterTaskId, profile.exitTaskId).mapNotNull { data.getTask(it) }

/** The project that holds the item, or null. */
fun getProjectOf(data: ProjectData, item: VariableHolder?): Project? = data.projects.firstOrNull { project ->
    when (item) {
        is Task -> item.id in project.taskIDs
        is Profile -> item.id in project.profileIDs
        is Scene -> item.name in project.sceneNames
        is Project -> item === project
        else -> false
    }
}

/** A short summary of imported data for the item called name: the profiles, tasks and scenes it brings. */
fun getImportDescription(data: ProjectData, context: Context, name: String): String {
    val parts = mutableListOf(name)
    fun add(kind: String, items: List<VariableHolder>) {
        if (items.isNotEmpty()) parts.add("$kind: " + items.joinToString(", ") { it.name ?: it.id.toString() })
    }
    add("Profiles", data.profiles)
    add("Tasks", data.getTasks(-2, true))
    add("Scenes", data.getScenes(-2, true))
    return parts.joinToString("\n")
}

/** Saves data that an import changed; throws when it can't be written. */
fun saveImported(data: ActiveTaskerData, context: Context) {
    if (!data.save(context)) throw RuntimeException("Couldn't save the imported data")
}
