/*
 * Exports Tasker items as share links, data URIs or uploads to the data-share server, and imports
 * items from intents, XML strings or share links into the running configuration. The import entry
 * points wrap a loader in importWithErrorDialog and pass it to importUsing. importUsing first
 * imports into an empty TaskerData to preview and confirm, then checks for name clashes and
 * runtime permissions, picks a target project and imports again into the current data. The work
 * runs inside runInBackground or backgroundSingle and blocks on dialog Singles, while flashes go
 * through runOnMainThread. ShareDataConfig collects the share text, tags and visibility that
 * shareDataViaServer later needs.
 */
@file:JvmName("ShareExport")

package com.fenvolia.taskerm.datashare.export

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.fenvolia.oldtaskercompat.isAutomotive
import com.fenvolia.taskerm.describe.DescribeOptions
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogSpec
import com.fenvolia.taskerm.dialog.DialogResult3
import com.fenvolia.taskerm.dialog.ListDialogArgs
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.dialog.dialog
import com.fenvolia.taskerm.dialog.dialogEditText
import com.fenvolia.taskerm.dialog.dialogList
import com.fenvolia.taskerm.dialog.dialogMessage
import com.fenvolia.taskerm.dialog.dialogNotice
import com.fenvolia.taskerm.dialog.dialogOk
import com.fenvolia.taskerm.dialog.dialogOkCancel
import com.fenvolia.taskerm.dialog.dialogYesNo
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestMissingPermissions
import com.fenvolia.taskerm.profile.ProfileVariable
import com.fenvolia.taskerm.profile.ProfileVariableType
import com.fenvolia.taskerm.retrofit.getShareLink
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.backgroundSingle
import com.fenvolia.taskerm.rx.runInBackground
import com.fenvolia.taskerm.rx.runOnMainThread
import com.fenvolia.taskerm.settings.getListTextColor
import com.fenvolia.taskerm.settings.AppSettingsKt
import com.fenvolia.taskerm.describe.getDescription
import com.fenvolia.taskerm.signin.SignInHelper
import com.fenvolia.taskerm.util.ConfirmResult
import com.fenvolia.taskerm.util.ConfirmResultSuccess
import com.fenvolia.taskerm.util.ErrorResult
import com.fenvolia.taskerm.util.ShareArgs
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultSuccess
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.ThrowableError
import com.fenvolia.taskerm.util.getImportDescription
import com.fenvolia.taskerm.util.getProfileTasks
import com.fenvolia.taskerm.util.getProjectOf
import com.fenvolia.taskerm.util.getStringWithArgs
import com.fenvolia.taskerm.util.isValueSet
import com.fenvolia.taskerm.util.openBeta
import com.fenvolia.taskerm.util.openUpdate
import com.fenvolia.taskerm.util.openUrl
import com.fenvolia.taskerm.util.resultError
import com.fenvolia.taskerm.util.resultSuccess
import com.fenvolia.taskerm.util.saveImported
import com.fenvolia.taskerm.util.shareText
import com.fenvolia.taskerm.util.showAsError
import com.fenvolia.taskerm.util.showDisclaimer
import com.fenvolia.taskerm.util.sleepMillis
import com.fenvolia.taskerm.util.toClipboard
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.ImportOutcome
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.Project
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Scene
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.TaskerUtil
import net.ixletro.android.taskerm.ThemeUtils
import net.ixletro.android.taskerm.VariableHolder

/**
 * Passes the link to shareText with a message built from the item's typeName and name.
 * exportDataToLink uses it for a data URI and shareDataViaServer for a server link.
 */
private fun sendShareIntent(
    activity: Activity,
    url: String,
    item: VariableHolder
) {
    activity.shareText(
        ShareArgs(
            url,
            "Check out my Tasker ${item.typeName} \"${item.name}!\""
        )
    )
}

/**
 * Runs the given import and blocks until it finishes. It returns the imported item, or null after
 * an error dialog when the outcome is null, carries an error, or the call throws. The error text
 * is formatted into the dc_import_failed_tasker_version string, and the dialog offers OK plus
 * buttons that call openUpdate or openBeta.
 */
fun importWithErrorDialog(context: Activity, import: () -> Single<ImportOutcome>): VariableHolder? {
    // Shows the error in a blocking dialog. The negative button calls openUpdate, the neutral one
    // openBeta, and OK closes the dialog without doing anything more.
    val handleImportError: (String) -> Unit = {
        val result = dialog(
            DialogSpec(
                context,
                R.string.word_error,
                context.getString(R.string.dc_import_failed_tasker_version, it),
                R.string.button_label_ok,
                R.string.button_label_check_update,
                R.string.button_label_beta
            )
        ).blockingGet()
        if (result.isNegative()) {
            context.openUpdate()
        } else if (result.isNeutral()) context.openBeta()
    }
    // Exceptions from import() or from reading the outcome lead to the same error dialog and a
    // null result, so callers only need to check for null.
    return try {
        val outcome = import().blockingGet()
        if (outcome == null) {
            // A null outcome is reported with the generic unknown-error text.
            handleImportError(context.getString(R.string.unknown_error))
            return null
        }
        if (outcome.hasError()) {
            val error = outcome.getErr(context)
            handleImportError(error)
            return null
        }
        outcome.getImported()
    } catch (e: Exception) {
        handleImportError(e.message ?: e.toString())
        null
    }
}

/**
 * Caches a full backup of the data under fullBackupCacheKey. Without singleFile, it then starts
 * ShareDataConfig for a result, so the caller gets a ShareConfig back under requestCode. With
 * singleFile, it builds a data URI for the item and shares it directly if the user confirms. A
 * progress dialog covers the backup step, and any failure is logged and shown as an error.
 */
fun exportDataToLink(
    activity: Activity,
    importable: VariableHolder,
    data: TaskerData,
    requestCode: Int,
    singleFile: Boolean
) {
    val dialog = ProgressDialog.show(activity, R.string.dt_exporting_progress)
    runInBackground {
        try {
            TaskerLog.log(shareDataConfigName, "Caching full backup for export to link")
            // The backup is stored before either branch starts. A failure here skips sharing
            // entirely and goes to the catch.
            data.getFullBackup(0).cache(
                activity,
                fullBackupCacheKey,
                0
            )
            TaskerLog.log(shareDataConfigName, "Full backup for export to link cached")
            // Dismissed before any dialog or activity launch so the progress dialog doesn't sit
            // over them. The catch dismisses it again in case the failure came before this line.
            dialog.dismiss()
            if (!singleFile) {
                TaskerLog.log(
                    shareDataConfigName,
                    "Starting share to link activity with ${importable.name}"
                )
                // The extra carries the item's shareKey. ShareDataConfig takes the part after the
                // first colon and uses it to prefill the share text.
                activity.startActivityForResult(
                    Intent(activity, ShareDataConfig::class.java)
                        .putExtra(dataExtraKey, importable.shareKey),
                    requestCode
                )
            } else {
                // 2 is the export flag for packed objects
                val fileUrl = data.getAsUrl(activity, importable, 2)
                val result =
                    dialogOkCancel(activity, R.string.ml_export_to_uri, R.string.tip_export_as_data_uri)
                        .blockingGet()
                // Only a positive answer shares; cancelling leaves the built URL unused.
                if (result.isPositive())
                    sendShareIntent(activity, fileUrl, importable)
            }
        } catch (e: Throwable) {
            dialog.dismiss()
            TaskerLog.log(shareDataConfigName, "Couldn't start sharing to link", e)
            e.showAsError(activity)
        }
    }
}

/**
 * Log tag for the TaskerLog entries written by exportDataToLink.
 */
private val shareDataConfigName
    get() = "ShareDataConfig"

/**
 * Intent extra key under which ShareDataConfig receives the item's share key.
 */
val dataExtraKey
    get() = "d"

/**
 * Intent extra key under which ShareDataConfig returns the ShareConfig it builds.
 */
val configExtraKey
    get() = "b"

/**
 * Cache key for the full backup written by exportDataToLink.
 */
val fullBackupCacheKey
    get() = "fulldatasharelink"

/**
 * Uploads the item as a packed data URI to the share server, using the key, visibility and tags
 * from config. It then offers to open, copy or share the returned link. Everything runs in the
 * background and blocks on the network call and on dialogs. A missing item or config key ends with
 * an error dialog, and nothing is sent.
 */
fun shareDataViaServer(
    activity: Activity,
    taskerData: TaskerData,
    importable: VariableHolder?,
    config: ShareConfig?
) {
    runInBackground {
        var dialog: ProgressDialog? = null
        try {
            val key = config?.key
            // key comes from config, so a null config also ends here; this is what keeps the later
            // config!! from failing.
            if (importable == null || key == null) {
                dialog(
                    DialogSpec(
                        activity,
                        R.string.word_error,
                        "No data to share",
                        R.string.button_label_ok
                    )
                ).blockingGet()
                return@runInBackground
            }
            // Shown only after validation, so the early-return path has no progress dialog to
            // dismiss.
            dialog = ProgressDialog.show(activity, R.string.dt_exporting_progress)
            val link = taskerData.getAsUrl(activity, importable, 2)
            val name = importable.name
            val share = DataShareApi.helper.buildAddDataShareRequest(
                name,
                key,
                link,
                config!!.visibility,
                config.tags
            )
            // Network failures surface from blockingGet and are handled by the catches below.
            val addDataShareResponse =
                DataShareApi.helper.createClient(activity, false).addDataShare(share).blockingGet()
            dialog.dismiss()
            val message = getStringWithArgs(
                R.string.dc_data_successfully_shared,
                activity,
                importable.typeName,
                name
            )
            // Buttons map as positive to open, negative to copy and neutral to share, matching the
            // when below. A cancel returns without building the link.
            val result = dialog(
                DialogSpec(
                    activity,
                    R.string.button_label_done,
                    message,
                    R.string.plugin_open,
                    R.string.ml_copy,
                    R.string.word_share
                )
            ).blockingGet()
            if (result.isCancelled()) return@runInBackground
            // getShareLink turns the server's share URL into the link that is then opened, copied
            // or shared.
            val url = getShareLink(activity, addDataShareResponse.share.url)
            when {
                result.isPositive() -> activity.openUrl(url)
                result.isNegative() -> activity.toClipboard(url)
                result.isNeutral() -> sendShareIntent(activity, url, importable)
            }
        } catch (e: CompositeException) {
            // A CompositeException gets a dialog whose title is formatted with the error count and
            // whose body lists each message separated by blank lines. For example, two failures
            // give a title formatted with 2 and two paragraphs.
            val title = getStringWithArgs(R.string.x_number_of_errors, activity, e.exceptions.size)
            val message = e.exceptions.map { it.message }.joinToString("\n\n")
            dialogOk(activity, title, message).blockingGet()
        } catch (e: Exception) {
            dialogMessage(activity, R.string.word_error, e.message).blockingGet()
        } finally {
            // Covers failures thrown while the progress dialog is still up; the success path has
            // already dismissed it.
            dialog?.dismiss()
        }
    }
}

/**
 * Imports from the launching intent's data URI. It falls back first to a single EXTRA_STREAM Uri
 * and then to the first Uri of an EXTRA_STREAM list. When none is present it returns an error
 * result without showing a dialog. The import is interactive and does not return data. The target
 * project is chosen by the user rather than named after the item.
 */
fun importFromIntent(context: Activity): Single<SimpleResult> = backgroundSingle {
    val data = context.intent?.data ?: context.intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
    ?: (context.intent?.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) as ArrayList<Uri>?)
        ?.firstOrNull()
    if (data != null) {
        importUsing(context, false, true, false) {
            importWithErrorDialog(context) {
                // it is the project index that importUsing supplies: 0 for the preview into empty
                // data, then the chosen project for the real import.
                Single.just(importFromContentUri(context, data, it))
            }
        }.blockingGet()
    } else SimpleResultError("No data to import")
}

/**
 * Same flow as importFromIntent, but from an XML string. When cb is given, it receives the status
 * text instead of progress dialogs being shown.
 */
fun importFromXml2(context: Activity, xmlString: String, cb: ((String) -> Unit)?): Single<SimpleResult> = backgroundSingle {
    importUsing(context, false, true, false, cb) {
        importWithErrorDialog(context) {
            Single.just(importFromXml(context, xmlString, it))
        }
    }.blockingGet()
}

/**
 * Routine flow. It first imports the link only into fresh data to build a summary. The user can
 * then switch between that summary and the full description with the third button until they
 * answer. Only on yes is the link imported again for real: non-interactively, as a routine, and
 * into a project named after the item. It returns ConfirmResultSuccess(false) for any answer but
 * yes, an ErrorResult if the second import fails, and ConfirmResultSuccess(true) otherwise.
 */
fun importFromUrlFromActivityAndEnableRoutine(
    context: Activity,
    url: String?,
    cb: ((String) -> Unit)?
): Single<ConfirmResult<Boolean>> = backgroundSingle {
    // returnData makes importUsing stop after the preview, so the current data is not touched yet.
    // Because interactive is false, the status text is the enabling-routine string.
    val importResult = importFromUrlToPair(context, url, false, cb = cb).blockingGet()
    val taskerData = importResult.first
    val importable = importResult.second
    val name = importable.name
    val summary = getImportDescription(taskerData, context, name)
    val question = "\n\n" + getStringWithArgs(R.string.do_you_really_want_enable_routine, context)
    // starts as if the third button was pressed so the dialog is shown at least once
    var result = DialogResult3(DialogResult3.NEUTRAL)
    var showDetails = false
    // Each pass flips showDetails. The first dialog shows the summary, a neutral press shows the
    // description, the next neutral press shows the summary again, and so on. Yes, no or cancel
    // end the loop.
    while (result.isNeutral()) {
        val thirdButton = if (!showDetails) R.string.pl_details else R.string.less_details
        val text = if (!showDetails) {
            summary + question
        } else {
            importable.getDescription(context, taskerData, DescribeOptions(false))
        }
        result = dialogYesNo(context, name, text, thirdButton).blockingGet()
        showDetails = !showDetails
    }
    if (!result.isPositive()) return@backgroundSingle ConfirmResultSuccess(false)
    val enableResult = importFromUrlFromActivity(context, false, url, false, true, true, cb).blockingGet()
    // The error message of the failed real import is passed on unchanged as the ErrorResult.
    if (!enableResult.success) return@backgroundSingle ErrorResult<Boolean>(enableResult.errorMessage)
    ConfirmResultSuccess(true)
}

/**
 * On automotive devices, every URL import goes through the routine confirm-and-enable flow, and
 * returnData, interactive and isRoutine are ignored. There, an ErrorResult becomes an error
 * SimpleResult, and anything else counts as success, including a declined routine. Elsewhere it is
 * a direct importFromUrlFromActivity with projectFromName off.
 */
fun importFromUrl(
    context: Activity,
    returnData: Boolean,
    url: String? = null,
    interactive: Boolean = true,
    isRoutine: Boolean = false,
    cb: ((String) -> Unit)? = null
): Single<SimpleResult> = if (context.isAutomotive()) {
    importFromUrlFromActivityAndEnableRoutine(context, url, cb).map {
        if (it is ErrorResult<*>) resultError(it.errorMessage) else SimpleResultSuccess()
    }
} else {
    importFromUrlFromActivity(context, returnData, url, interactive, isRoutine, false, cb)
}

/**
 * Runs the URL import with returnData, so a successful result's payload is the preview pair: fresh
 * TaskerData and the item imported into it. A result without such a payload makes the Single fail
 * with "Invalid Import".
 */
fun importFromUrlToPair(
    context: Activity,
    url: String? = null,
    interactive: Boolean = true,
    isRoutine: Boolean = false,
    cb: ((String) -> Unit)? = null
): Single<Pair<TaskerData, VariableHolder>> =
    importFromUrlFromActivity(context, true, url, interactive, isRoutine, false, cb).map { result ->
        val pair = (result as? TaskResult<*, *>)?.payload as Pair<TaskerData, VariableHolder>?
            ?: throw RuntimeException("Invalid Import")

        pair
    }

/**
 * Resolves a share link, taken from url or from the intent's data, signing in first when needed.
 * It then imports the data the link points to through importUsing. Status text goes to cb when
 * given; otherwise it appears in a progress dialog. After a successful import that does not return
 * data, share stats are recorded for a server share on the same client.
 */
fun importFromUrlFromActivity(
    context: Activity,
    returnData: Boolean,
    url: String? = null,
    interactive: Boolean = true,
    isRoutine: Boolean = false,
    projectFromName: Boolean = false,
    cb: ((String) -> Unit)? = null
): Single<SimpleResult> = backgroundSingle {
    var dialog: ProgressDialog? = null
    val statusMessage = if (interactive) R.string.dc_checking_tasker_link else R.string.enabling_routine
    if (cb == null) {
        dialog = ProgressDialog.show(context, statusMessage)
    } else {
        cb(getStringWithArgs(statusMessage, context))
    }
    try {
        // With neither a url nor intent data the result is an error; the finally still dismisses
        // the progress dialog.
        var data = url ?: context.intent?.data?.toString()
        ?: return@backgroundSingle SimpleResultError("No data to import")
        val api = DataShareApi.helper.createClient(context, false)
        // Blocks on sign-in before fetching when the user isn't signed in yet.
        if (!SignInHelper.isSignedIn(context)) {
            SignInHelper.signIn(context, false).blockingGet()
        }
        // A fetch failure returns a ThrowableError result instead of throwing, so callers see it
        // as an unsuccessful SimpleResult.
        val shareLink = try {
            DataShareApi.helper.fetchShareData(context, data, isRoutine, api)
        } catch (e: Exception) {
            return@backgroundSingle resultError(ThrowableError(e))
        }
        // When fetchShareData returns a record, its dataUri replaces the link. When it returns
        // null, the original string is imported as it is.
        if (shareLink != null) {
            data = shareLink.dataUri
        }
        // Dismissed before importUsing starts, since importUsing shows its own status through
        // showStatus.
        dialog?.dismiss()
        val result = importUsing(context, returnData, interactive, projectFromName, cb) {
            importWithErrorDialog(context) {
                Single.just(importFromUrl(context, data, it))
            }
        }.blockingGet()
        // Preview results return before the stats call, so only completed imports are counted.
        if (returnData) return@backgroundSingle result
        if (result.success && shareLink != null) {
            api.recordShareStats(shareLink.encodedShareId, shareLink.encodedEncryptedUser, false, true).blockingGet()
        }
        result
    } finally {
        dialog?.dismiss()
    }
}

/**
 * Prompts for this variable's value after an import. This happens when its type key resolves and
 * it is marked promptOnImport, or when force is set. Without force, the matching variable on
 * importable (matched with ==) is checked first, and a value already set there skips the prompt.
 * Types without a valueGetter get a text input dialog. Other types show an OK dialog unless
 * skipConfirmation is set, then call the getter. Only a non-empty new value is stored through
 * updateValue.
 */
fun ProfileVariable.askForValue(context: Activity, importable: VariableHolder?, force: Boolean = false) {
    // A type key that fromKey can't map ends here without a prompt.
    val type = tryOrNull { ProfileVariableType.fromKey(typeKey) } ?: return
    if (!force && !promptOnImport) return
    val existingValue = if (!force && importable != null) {
        importable.profileVariables?.firstOrNull { it == this@askForValue }?.value
    } else {
        null
    }
    val alreadySet = existingValue?.isValueSet() ?: false
    if (alreadySet) return
    val getter = type.valueGetter
    val title = label
    val message = hint
    val newValue = if (getter == null) {
        dialog(
            DialogSpec(
                context,
                title,
                description,
                isInput = true,
                inputType = 16385,
                inputText = message,
                inputHint = type.inputHint
            )
        ).blockingGet().enteredText
    } else {
        // A failure in the confirmation or in the getter gives null, which leaves the stored value
        // unchanged.
        tryOrNull {
            (if (type.skipConfirmation) Single.just(true) else dialogOk(context, title, message))
                .flatMap { getter(context, this@askForValue, true, null) }
                .blockingGet()
        }
    }
    if (!newValue.isNullOrEmpty()) {
        updateValue(newValue)
    }
}

/**
 * The runtime permissions that the data's variables need to get their values, each with an item
 * that needs it; each is also added to into, and one already there is skipped. With onlyMissing,
 * permissions already granted are left out.
 */
private fun TaskerData.getPermissions(context: Context, into: HashSet<String>, onlyMissing: Boolean): Map<String, VariableHolder> {
    // LinkedHashMap keeps permissions in the order they were first met, which is also the order
    // importUsing passes them on for the request.
    val permissions = LinkedHashMap<String, VariableHolder>()
    // Projects, profiles, tasks and scenes are scanned in that order. The first item in that order
    // that needs a permission is the one recorded for it.
    val items: List<VariableHolder> = projects + getProfiles() + getTasks(-2, false) + getScenes(-2, false)
    for (item in items) {
        for (variable in item.profileVariables ?: continue) {
            for (permission in variable.type?.permissions ?: continue) {
                if (onlyMissing && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) continue
                // into.add returns false for a duplicate. A permission therefore keeps the first
                // item that needed it and is never listed twice, even across calls that share the
                // same set.
                if (into.add(permission)) permissions[permission] = item
            }
        }
    }
    return permissions
}

/**
 * Runs an import in two passes through the import lambda, whose Int argument is the target project
 * index. After the UI lock code and disclaimer checks, it imports into fresh data at index 0 to
 * get a preview; with returnData it returns that pair at once. Otherwise it confirms with the
 * user, handles same-named items, requests missing permissions and picks a project. It then
 * imports into the current data, asks for variable values, offers follow-up actions, saves,
 * reloads the monitor and posts an ImportedEvent. Every early stop returns an error result.
 */
fun importUsing(
    context: Activity,
    returnData: Boolean,
    interactive: Boolean,
    projectFromName: Boolean,
    cb: ((String) -> Unit)? = null,
    import: TaskerData.(Int) -> VariableHolder?
): Single<SimpleResult> {
    // Held outside the Single so that showStatus can swap it and the finally can dismiss whichever
    // dialog is current.
    var dialog: ProgressDialog? = null
    return backgroundSingle {
        // With a cb, status is sent to it as text and no progress dialog is created. Otherwise the
        // previous dialog is replaced by a new one.
        fun showStatus(message: Int) {
            if (cb == null) {
                dialog?.dismiss()
                dialog = ProgressDialog.show(context, message)
                return
            }
            cb(getStringWithArgs(message, context))
        }
        try {
            // When a UI lock code is set, the typed code must equal the stored one exactly. A
            // mismatch stops before anything is imported.
            if (AppSettingsKt.hasLcD(context)) {
                val code = dialogEditText(context, R.string.dt_code_prompt, inputType = 2048).blockingGet()
                if (AppSettingsKt.getLcD(context) != code) {
                    return@backgroundSingle resultError("Wrong password for UI Lock")
                }
            }
            // Without an accepted disclaimer, the user is told, the disclaimer is shown, and the
            // import stops. It has to be started again afterwards.
            if (!TaskerUtil.hasAcceptedDisclaimer(context)) {
                dialogNotice(context, R.string.an_import_data, R.string.dc_please_accept_disclaimer_first).blockingGet()
                context.showDisclaimer()
                return@backgroundSingle SimpleResultError("User didn't accept Tasker terms yet.")
            }
            showStatus(R.string.an_import_data)
            // The preview import goes into fresh data that holds only an empty project. Index 0 is
            // therefore that project, and the current configuration stays untouched at this stage.
            val emptyData = TaskerData.getNewWithEmptyProject(context)
            val importedIntoEmptyData = emptyData.import(0)
                ?: return@backgroundSingle SimpleResultError("Couldn't try to import")
            val type = importedIntoEmptyData.typeName
            val name = importedIntoEmptyData.name
            if (returnData) {
                return@backgroundSingle resultSuccess(Pair(emptyData, importedIntoEmptyData))
            }
            val sureImport = getStringWithArgs(R.string.dc_sure_import, context, type, name)
            val importDescription = getImportDescription(emptyData, context, name)
            // Loops so the description button can be pressed any number of times. Only yes leaves
            // the loop, while no or cancel end the import. Non-interactive runs take yes at once.
            while (true) {
                val result = if (interactive) {
                    dialogYesNo(
                        context,
                        R.string.an_import_data,
                        sureImport + "\n\n" + importDescription,
                        R.string.button_label_view_description
                    ).blockingGet()
                } else {
                    DialogResult3(DialogResult3.POSITIVE)
                }
                if (result.isNegative() || result.isCancelled()) return@backgroundSingle SimpleResultError("User cancelled")
                if (result.isNeutral()) {
                    val description = importedIntoEmptyData.getDescription(context, emptyData, DescribeOptions(false))
                    // The description dialog's neutral button copies the text to the clipboard.
                    // Either way, the confirmation is shown again afterwards.
                    if (dialog(
                            DialogSpec(
                                context,
                                R.string.pl_description,
                                description,
                                R.string.button_label_ok,
                                -1,
                                R.string.ml_copy_to_clipboard
                            )
                        ).blockingGet().isNeutral()
                    ) {
                        context.toClipboard(description)
                    }
                    continue
                }
                break
            }
            val realTaskerData = TaskerData.getCurrent(context)
            // Lists same-named items already in the current data. For a task or profile, that is
            // the item itself. For a project, it is the project plus any of its profiles and
            // tasks, and any scene of the preview data, found elsewhere. Entries are null when
            // nothing matches, and other item types give no list.
            val existingList: List<VariableHolder?>? = when (importedIntoEmptyData) {
                is Task -> listOf(realTaskerData.getTaskByName(name))
                is Profile -> listOf(realTaskerData.getProfileByName(name))
                is Project -> {
                    val list = ArrayList<VariableHolder?>()
                    list.add(realTaskerData.getProjectByName(name))
                    // items that already exist in a different project are reported as existing too
                    fun addIfFromOtherProject(item: VariableHolder?) {
                        // Items already in a project with the imported project's name are skipped;
                        // all other lookups, including null ones, are added.
                        val project = getProjectOf(realTaskerData, item)
                        if (project?.name == importedIntoEmptyData.name) return
                        list.add(item)
                    }
                    importedIntoEmptyData.getProfiles(emptyData)?.let { profiles ->
                        for (profile in profiles) {
                            addIfFromOtherProject(realTaskerData.getProfileByName(profile.name))
                        }
                    }
                    importedIntoEmptyData.getTasks(emptyData)?.let { tasks ->
                        for (task in tasks) {
                            addIfFromOtherProject(realTaskerData.getTaskByName(task.name))
                        }
                    }
                    emptyData.getScenes(-2, false)?.let { scenes ->
                        for (scene in scenes) {
                            addIfFromOtherProject(realTaskerData.getSceneByName(scene.name))
                        }
                    }
                    list
                }
                else -> null
            }
            // The first slot holds the same-named top-level item, or null. askForValue later takes
            // existing variable values from it.
            val firstExisting = existingList?.getOrNull(0)
            // Each existing item is asked about in turn. No stops the whole import. Yes deletes an
            // existing profile, project or scene before the import. A cancelled dialog moves on
            // without deleting. Non-interactive runs treat every item as yes.
            existingList?.filterNotNull()?.let { existingItems ->
                for (existing in existingItems) {
                    val result = if (interactive) {
                        dialogYesNo(
                            context,
                            R.string.ml_import,
                            getStringWithArgs(
                                R.string.dc_import_alread_exists_overwrite,
                                context,
                                existing.typeName,
                                existing.name
                            )
                        ).blockingGet()
                    } else {
                        DialogResult3(DialogResult3.POSITIVE)
                    }
                    if (result.isNegative()) {
                        return@backgroundSingle SimpleResultError("User didn't want to overwrite")
                    }
                    if (result.isPositive()) {
                        when (existing) {
                            is Profile -> realTaskerData.deleteProfile(existing.id)
                            is Project -> realTaskerData.deleteProject(context.packageManager, name, true)
                            is Scene -> realTaskerData.deleteScene(context.packageManager, existing.name)
                        }
                    }
                }
            }
            val shareConfig = importedIntoEmptyData.shareConfig
            // Permissions are checked unless the item's share config asks to skip them; a missing
            // share config counts as not skipping.
            if (shareConfig == null || !shareConfig.skipPermissionCheck) {
                showStatus(R.string.dc_getting_permissions)
                // Only permissions not yet granted are gathered, taken from the preview data. If
                // they aren't all granted, the import stops at this point.
                val permissions = emptyData.getPermissions(context, HashSet<String>(), true)
                val permissionNames = permissions.keys.toTypedArray()
                val permissionsResult = GenericActionActivityRequestMissingPermissions(permissionNames)
                    .run(context)
                    .blockingGet()
                if (!permissionsResult.success) {
                    return@backgroundSingle SimpleResultError(
                        "Couldn't get all needed permissions\n\n" + permissionsResult.errorMessage
                    )
                }
                dialog?.dismiss()
            }
            // Chooses the index in the current data that the real import targets. A non-project
            // item goes to a new project named after it, to a project picked from a list that ends
            // with a new-project entry, or to index 0 when no choice is offered. A project import
            // gets 0. A null result ends the import with "No project selected".
            var projectIndex = tryOrNull {
                if (importedIntoEmptyData !is Project) {
                    val newProject = Project("+New Project")
                    fun addProject(name: String): Int {
                        newProject.setName(name)
                        realTaskerData.addProject(newProject)
                        // The new project is appended, so its index is the last one.
                        return realTaskerData.projects.size - 1
                    }
                    if (projectFromName) {
                        addProject(importedIntoEmptyData.name)
                    } else {
                        val projects = mutableListOf(*realTaskerData.projects.toTypedArray())
                        projects.add(newProject)
                        // projects always includes the new-project entry, so size 1 means there
                        // are no existing projects. Non-interactive imports also skip the list and
                        // use 0. For example, with two existing projects the list shows three
                        // entries, and picking the third creates a new one.
                        if (projects.size != 1 && interactive) {
                            val selected = dialogList(
                                ListDialogArgs(
                                    context,
                                    R.string.import_to_project,
                                    projects,
                                    false,
                                    { project: Project -> DialogItem(project.name, project.icon, false) },
                                    itemTextColor = getListTextColor(context),
                                    accentColor = ThemeUtils.getAccentColor(context)
                                )
                            ).blockingGet()
                            if (selected.item == newProject) {
                                // A null entered text keeps the new project's default name.
                                val newName = dialog(
                                    DialogSpec(context, R.string.pl_name, null, isInput = true)
                                ).blockingGet().enteredText ?: newProject.name
                                addProject(newName)
                            } else {
                                // The list holds the existing projects in their original order
                                // before the new entry, so the selected index matches the index in
                                // realTaskerData.projects.
                                selected.index
                            }
                        } else {
                            0
                        }
                    }
                } else {
                    0
                }
            } ?: return@backgroundSingle SimpleResultError("No project selected")
            showStatus(R.string.dc_importing)
            // The same lambda now runs against the current data with the chosen index.
            val importedIntoRealData = realTaskerData.import(projectIndex)
                ?: return@backgroundSingle SimpleResultError("Couldn't import into runnning config")
            if (importedIntoRealData is Project) {
                // For a project, projectIndex was 0 from the choice above. It is replaced with the
                // imported project's actual index so the profile and task lookups below find it.
                projectIndex = realTaskerData.getProjectIndex(importedIntoRealData.name)
            }
            runOnMainThread {
                TaskerUtil.flash(context, "Imported $type '${importedIntoRealData.name}'")
            }
            dialog?.dismiss()
            // Each variable is matched against the same-named top-level item found before the
            // import, so a value already set there isn't asked for again.
            fun VariableHolder.askForVariables() {
                profileVariables?.let { variables ->
                    for (variable in variables) {
                        variable.askForValue(context, firstExisting)
                    }
                }
            }
            importedIntoRealData.askForVariables()
            // For a project, variables are asked for the project, then for each profile and its
            // tasks, then for the project's remaining tasks. A profile import also covers its
            // tasks.
            if (importedIntoRealData is Project) {
                val tasksFromProfiles = ArrayList<Task>()
                val projectProfiles = realTaskerData.getProfilesInProject(projectIndex)
                for (profile in projectProfiles) {
                    profile.askForVariables()
                    val profileTasks = getProfileTasks(profile, realTaskerData)
                    for (task in profileTasks) {
                        task.askForVariables()
                    }
                    tasksFromProfiles.addAll(profileTasks)
                }
                val tasksInProject = realTaskerData.getTasksInProject(projectIndex)
                for (task in tasksInProject) {
                    // tasks used by the project's profiles were already handled above
                    if (tasksFromProfiles.firstOrNull { it.id == task.id } != null) continue
                    task.askForVariables()
                }
            } else if (importedIntoRealData is Profile) {
                for (task in getProfileTasks(importedIntoRealData, realTaskerData)) {
                    task.askForVariables()
                }
            }
            // Collects follow-up questions. They offer to run an imported task, enable an imported
            // profile or all of a project's profiles, or run the project's launch task.
            val afterImports = AfterImportList()
            if (importedIntoRealData is Task) {
                val messageId = if (interactive) {
                    R.string.dc_import_task_run_right_away
                } else {
                    R.string.run_manual_routine_right_now
                }
                val message = getStringWithArgs(messageId, context, importedIntoRealData.name)
                afterImports.add(AfterImport(true, message, { ExecuteService.runTask(context, importedIntoRealData) }))
            } else if (importedIntoRealData is Profile) {
                val message = getStringWithArgs(
                    R.string.dc_import_profile_run_right_away,
                    context,
                    importedIntoRealData.name
                )
                afterImports.add(
                    AfterImport(
                        false,
                        message,
                        { importedIntoRealData.enable() },
                        { importedIntoRealData.disable() }
                    )
                )
            } else if (importedIntoRealData is Project) {
                val profiles = importedIntoRealData.getProfiles(realTaskerData)
                if (profiles.size > 0) {
                    val message = getStringWithArgs(
                        R.string.dc_import_project_run_right_away,
                        context,
                        importedIntoRealData.name
                    )
                    afterImports.add(
                        AfterImport(
                            false,
                            message,
                            { for (profile in profiles) profile.enable() },
                            { for (profile in profiles) profile.disable() }
                        )
                    )
                }
                importedIntoRealData.shareConfig?.launchTask?.let { launchTask ->
                    if (launchTask.isNotEmpty()) {
                        val message = getStringWithArgs(
                            R.string.dc_import_project_run_launch_task,
                            context,
                            launchTask
                        )
                        afterImports.add(AfterImport(false, message, {
                            // Returns without running anything if no task with the launch task's
                            // name exists when the answer is given.
                            val task = realTaskerData.getTaskByName(launchTask) ?: return@AfterImport
                            runInBackground {
                                // wait for the import screen to go away before running the task
                                while (!context.isDestroyed) {
                                    sleepMillis(200L)
                                }
                                sleepMillis(500L)
                                ExecuteService.runTask(context, task)
                            }
                        }))
                    }
                }
            }
            for (afterImport in afterImports) {
                // Non-interactive runs answer yes automatically, except to questions marked
                // alwaysAsk. For the others a dialog is shown: yes runs onYes, no runs onNo when
                // there is one, and cancel does neither.
                val result = if (!interactive && !afterImport.alwaysAsk) {
                    DialogResult3(DialogResult3.POSITIVE)
                } else {
                    dialogYesNo(context, R.string.ml_import, afterImport.message).blockingGet()
                }
                if (result.isPositive()) {
                    afterImport.onYes()
                    continue
                }
                if (result.isNegative()) {
                    afterImport.onNo?.invoke()
                }
            }
            // The data is saved only after all the follow-up questions, so any enable or disable
            // chosen above is part of what gets saved.
            saveImported(realTaskerData, context)
            // A running monitor is reloaded so it picks up the imported items.
            if (MonitorService.isRunning(context)) {
                MonitorService.reload(context, true)
            }
            // isNew is true when none of the listed same-named items existed before the import.
            val isNew = existingList?.filterNotNull().isNullOrEmpty()
            EventBusRx.post(ImportedEvent(importedIntoRealData, isNew))
            SimpleResultSuccess()
        } finally {
            // Dismisses whatever progress dialog showStatus last created, on every exit path.
            dialog?.dismiss()
        }
    }
}

/**
 * Asks how to share the item whose share key comes under dataExtraKey: the text it is listed
 * under, its tags and whether it is public. The ShareConfig goes back under configExtraKey; a
 * cancel at any step finishes with RESULT_CANCELED.
 */
class ShareDataConfig : Activity() {
    /**
     * Runs the three prompts on a background thread, then sets the result and finishes on the main
     * thread. Each prompt appears only if the one before it was confirmed: the share text must be
     * non-blank and the tags dialog confirmed. A cancelled public question, or any earlier stop,
     * gives no config. A no to the public question still yields a config with public set to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The share text defaults to the part of the share key after its first colon, or the whole
        // key when there is no colon. A missing extra gives an empty default.
        val itemName = intent.getStringExtra(dataExtraKey)?.substringAfter(":") ?: ""
        runInBackground {
            val config = tryOrNull {
                val key = dialog(
                    DialogSpec(this, R.string.dt_share_description, null, negative = android.R.string.cancel, isInput = true, inputText = itemName)
                ).blockingGet()
                val tags = if (key.isPositive() && !key.enteredText.isNullOrBlank()) {
                    dialog(DialogSpec(this, R.string.dt_share_tags, null, negative = android.R.string.cancel, isInput = true)).blockingGet()
                } else null
                val public = if (tags?.isPositive() == true) {
                    dialogYesNo(this, R.string.word_share, getString(R.string.dc_share_publicly)).blockingGet()
                } else null
                if (public == null || public.isCancelled()) return@tryOrNull null
                // Tags are split on commas and trimmed, and empty ones are dropped. For example, "
                // a, ,b " gives [a, b].
                val tagList = tags!!.enteredText.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
                ShareConfig(key.enteredText, tagList.toTypedArray(), public.isPositive())
            }
            runOnMainThread {
                if (config == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().putExtra(configExtraKey, config))
                finish()
            }
        }
    }
}
