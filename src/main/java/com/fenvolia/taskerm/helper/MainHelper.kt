/*
 * Glue between the main screen activity and the dialogs, data store and settings it drives:
 * license checks, project and position pickers, task deletion guards, moves between projects, a
 * support reminder and clipboard import. Startup is gated by a resettable completable held in
 * initSubject. startInit resets it, endInit completes it, and waitForInit, runAfterInit and
 * isInitializing read whichever subject is current. Profile edits are pushed into profileChanges
 * by notifyProfileChange, and onResume subscribes a debounced listener that refreshes the profile
 * adapter. Most flows that wait on dialogs call blockingGet inside runInBackground, then hop back
 * with runOnUi before touching views or opening editors.
 */
package com.fenvolia.taskerm.helper

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.PopupMenu

import com.fenvolia.editor.macro.ActivityMacroEdit
import com.fenvolia.oldtaskercompat.imports.activity.ActivityImport
import com.fenvolia.oldtaskercompat.main.menu.ActivityMainMenu
import com.fenvolia.taskerm.share.ActivityReceiveShare
import com.fenvolia.taskerm.structuredoutput.StructureType
import com.fenvolia.taskerm.structuredoutput.StructureTypePrefs
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.report
import com.fenvolia.taskerm.util.textSource
import com.fenvolia.taskerm.util.tryOrNull
import com.fenvolia.taskerm.util.StringUtils
import com.fenvolia.taskerm.util.ValueHolder
import com.fenvolia.taskerm.util.Lazies
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.IntentToStart
import com.fenvolia.taskerm.util.DisplayUtilsKt as DisplayUtils
import com.fenvolia.taskerm.util.PlainTextSource
import com.fenvolia.taskerm.dialog.BaseListDialog
import com.fenvolia.taskerm.dialog.ImageDialog
import com.fenvolia.taskerm.dialog.TextBoxDialog
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.dialog.DialogRunner2
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.datashare.export.DataShareApi
import com.fenvolia.taskerm.datashare.export.importFromUrl
import com.fenvolia.taskerm.datashare.export.importFromXml2
import com.fenvolia.taskerm.profile.ProfileVariableList
import com.fenvolia.taskerm.profile.ProjectSettingsDialog
import com.fenvolia.taskerm.settings.AppSettingsKt as AppSettings
import com.fenvolia.taskerm.event.app.AppListProvider
import com.fenvolia.taskerm.rx.handleError
import com.fenvolia.taskerm.rx.isMainThread
import com.fenvolia.taskerm.rx.onMainThread
import com.fenvolia.taskerm.rx.subscribeOnActivity
import com.fenvolia.taskerm.preferences.Prefs
import com.fenvolia.taskerm.json.GsonHolder
import com.fenvolia.taskerm.licensing.TaskerLicenseChecker

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import net.ixletro.android.taskerm.MacroEdit
import net.ixletro.android.taskerm.Main
import net.ixletro.android.taskerm.MainTabs
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.ProjectTask
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.TaskerProfile
import net.ixletro.android.taskerm.Scene
import net.ixletro.android.taskerm.TaskerAction

class MainHelper(activity: Main) : HelperActivity<Main>(activity) {

    /**
     * startInit resets this holder, endInit completes its current subject, and every init query
     * reads the current subject.
     */
    private val initSubject: ValueHolder<CompletableSubject> = Lazies.resettableLazy { CompletableSubject.create() }
    /**
     * notifyProfileChange emits into this subject, and onResume turns bursts of emissions into a
     * single adapter refresh.
     */
    private val profileChanges: PublishSubject<Unit> = PublishSubject.create()

    class DialogOptions @JvmOverloads constructor(private val primary: Boolean, val persistent: Boolean = true)

    interface Selectable

    open class PositionedItem(
        private val position: Int
    ) : Selectable {
        val index: Int
            get() = position
    }

    class ViewItem(
        val taskView: View, index: Int, val adapterPosition: Int, val isOpaque: Boolean
    ) : PositionedItem(index)

    class CountItem(index: Int, private val count: Int) : PositionedItem(index) {
        val value: Int
            get() = count
    }

    /**
     * Runs in the background because both the license check and the dialog are awaited with
     * blockingGet. A licensed result returns at once. Otherwise the user may see a notice, the
     * license intent is started if the activity is showing, and the activity is finished. An
     * exception from the check itself is only logged, so the activity stays open.
     */
    fun checkLicense() {
        runInBackground {
            try {
                val license = TaskerLicenseChecker.check(activity).blockingGet()
                val licensed = license.isLicensed
                if (licensed) return@runInBackground
                if (!ContextUtils.hideLicenseDialogs(activity)) {
                    // A failure while showing or awaiting the notice is swallowed, so the intent
                    // launch and finish still happen.
                    tryOrNull {
                        DialogHelper.showOkDialog(
                            activity,
                            R.string.licence_status_not_licensed,
                            R.string.licence_feature_not_licensed_app
                        ).blockingGet()
                    }
                }
                // The inner try keeps a failed intent launch from skipping activity.finish below;
                // the error is reported instead.
                try {
                    if (activity.isShowing()) license.intent?.let {
                        ContextUtils.startActivity(
                            activity,
                            IntentToStart(it)
                        )
                    }
                } catch (e: Exception) {
                    report(e, activity)
                }
                activity.finish()
            } catch (e: Exception) {
                TaskerLog.error("T", "Can't check license", e)
            }
        }
    }


    /**
     * Empty or non-numeric input counts as 1 position. The result is clamped to at least 1, and
     * the upper bound maxValue - 1 is applied last. For example, start 5, forward, input 3,
     * maxValue 7 gives 8 and then 6. Start 5, inverted, input 10 gives -5 and then 1.
     */
    fun askPosition(startValue: Int, inverted: Boolean, maxValue: Int): Single<Int> =
            DialogHelper.showTextInputDialog(
                TextBoxDialog(
                    activity,
                    R.string.how_many_positions, 0, android.R.string.ok, android.R.string.cancel, 0,
                    true, 0, "1", 16385, null
                )
            ).map { result ->
                val positions = result.text?.toIntOrNull() ?: 1
                //Clamp value
                min(max(1, if (inverted) startValue - positions else startValue + positions), maxValue - 1)
            }

    /**
     * it.first is the chosen project index; showing the current page again makes it render that
     * project's contents.
     */
    fun selectProject() {
        subscribeOnActivity(
            DialogHelper.showProjectSelectDialog(activity, activity.data, R.string.word_project),
            activity
        ) {
            activity.setCurrentProjectIndex(it.first)
            activity.showPage(activity.getCurrentPage())
        }
    }

    /**
     * Only messages with what == 0 apply. Variables under "v" are JSON and are replaced only when
     * present. The comment under "c" is always set, and Bundle.getString gives null when that key
     * is absent.
     */
    fun editProfileResult(requestCode: Int, project: ProjectTask) {
        ProjectSettingsDialog.create(activity, object : Handler() {
            override fun handleMessage(m: Message) {
                if (m.what != 0) return
                val bundle = m.data
                val variables = bundle.getString("v")
                if (variables != null) {
                    project.setProfileVariables(GsonHolder.get().fromJson(variables, ProfileVariableList::class.java))
                }
                project.setComment(bundle.getString("c"))
                activity.refreshProjects()
            }
        }, requestCode, project).show(activity)
    }

    /**
     * A null variable or value does nothing. A value that does not parse clears the stored type at
     * once without asking. A parsed type equal to the stored one is a no-op. Otherwise the new
     * type is stored only from the confirmation dialog's callback.
     */
    fun setStructureType(variable: String?, value: String?) {
        if (variable == null || value == null) return
        val valueAsStructure = StructureType.parse(value)?.first
        if (valueAsStructure == null) {
            StructureTypePrefs.setType(activity, variable, null)
        } else {
            if (StructureTypePrefs.getType(activity, variable) == valueAsStructure) return
            val readable = valueAsStructure.stringResId.getString(context)
            DialogHelper.showConfirmationDialog(
                activity,
                R.string.an_set_variable_structure_type,
                PlainTextSource(R.string.structure_global_variable_help.getString(context, readable))
            ) { StructureTypePrefs.setType(activity, variable, valueAsStructure) }
        }
    }

    fun startInit() {
        log("starting init")
        initSubject.reset()
    }

    fun endInit() {
        log("ending init")
        initSubject.value.onComplete()
    }

    /**
     * Throws on the UI thread because blockingAwait would freeze it. If endInit is never called
     * after startInit, the caller blocks indefinitely.
     */
    fun waitForInit() {
        if (isMainThread()) throw IllegalStateException("Can't run waitForInitEnd on UI Thread")
        log("waiting for init to end sync")
        initSubject.value.blockingAwait()
        log("init ended sync")
    }

    val isInitializing: Boolean
        get() = !initSubject.value.hasComplete()

    /**
     * When init is done, the runnable runs synchronously on the caller's thread. Otherwise it runs
     * on the main thread once the current subject completes.
     */
    fun runAfterInit(runnable: Runnable) {
        if (isInitializing) {
            log("waiting for init to end async")
            subscribeCompletable(onMainThread(initSubject.value)) {
                log("init ended async")
                runnable.run()
            }
        } else {
            log("don't need to wait for init to end async")
            runnable.run()
        }
    }

    private fun log(message: String) {
        TaskerLog.debug("T", message)
    }

    fun openTaskernet() {
        ContextUtils.openUrl(context, "https://shared.example/?public", inApp = false, newTask = true)
    }

    fun openForum() {
        ContextUtils.openUrl(context, "https://forum.example/index.php?resources", inApp = false, newTask = true)
    }

    /**
     * Read from the activity on each access, so it follows any replacement of the activity's data.
     */
    private val data: TaskerData
        get() = activity.data

    /**
     * Stops at the first id that any profile uses. It shows an error with that profile count and a
     * "- " line per profile title, then returns false. The dialog is not awaited, so false comes
     * back before dismissal. An empty array returns true.
     */
    fun canDeleteTasks(ids: IntArray): Boolean {
        for (id in ids) {
            val profiles = data.getProfilesUsingTask(id)
            val count = profiles.size
            if (count == 0) continue
            val profileList = profiles.joinToString("\n") { "- " + it.makeTitleText(activity) }
            subscribeSingle(
                DialogHelper.showOkDialogWithText(
                    activity,
                    R.string.word_error,
                    R.string.f_profile_delete_referenced.getString(activity, count) + "\n\n" + profileList
                )
            )
            return false
        }
        return true
    }

    /**
     * handleDelete is only reached through deleteTasks' "delete anyway" button. When deleteTasks
     * returns true, the caller must delete the project itself.
     */
    fun deleteProject(projectId: Int, handleDelete: () -> Unit): Boolean {
        val project = data.getProject(projectId)
        val taskIds = project.taskIDs
        return deleteTasks(taskIds.toIntArray(), true, false) { handleDelete() }
    }

    /**
     * A named task is labelled by its name. An unnamed one is labelled by the first profile using
     * it, in the used-in-profile string, or else by nameOrID.
     */
    private fun buildReferenceLabel(f: TaskReference): String {
        val a = f.taskThatReferencesOriginal
        return if (a.hasName()) a.name
        else {
            val profile = data.getProfilesUsingTask(a.id)
            profile.firstOrNull()?.getDisplayName(activity)
                ?.let { R.string.used_in_profile.getString(activity, it) }
                ?: a.nameOrID
        }
    }

    /**
     * For each id, every task's actions are scanned for Run Task actions naming the target task.
     * This yields one TaskReference per target and referencing-task pair, carrying all matching
     * actions. A task that runs itself counts as well, and repeated ids yield repeated entries.
     */
    private fun findReferencingTasks(ids: IntArray): List<TaskReference> {
        val allTasks = data.macroIDSet.map { data.getMacroByID(it) }
        return ids.map {
            val taskWhichWeWantToDelete = data.getMacroByID(it)
            allTasks.mapNotNull { taskWhichUsesTheTaskWeWantToDelete ->
                val otherTaskActions = taskWhichUsesTheTaskWeWantToDelete.actions
                val referenceActions = otherTaskActions.filter { other ->
                    when (other.code) {
                        // Run Task action, its first string argument is the task name
                        130 -> {
                            val taskName = other.getStringArg(0).value
                            taskName == taskWhichWeWantToDelete.name
                        }
                        else -> false
                    }
                }
                if (referenceActions.isEmpty()) null
                else TaskReference(
                    taskWhichWeWantToDelete,
                    taskWhichUsesTheTaskWeWantToDelete,
                    referenceActions
                )
            }
        }.flatten()
    }

    /**
     * Pairs a task about to be deleted with a task whose Run Task actions name it.
     */
    private class TaskReference(
        val originalTask: Task,
        val taskThatReferencesOriginal: Task,
        private val performTaskActionsInTaskThatReferenceOriginal: List<TaskerAction>
    )

    /**
     * Returning true means the caller may delete now. Returning false means the decision is
     * deferred to a background dialog. That dialog either calls handleDelete(ids) via "delete
     * anyway" or opens a referencing task in the editor.
     */
    fun deleteTasks(
        ids: IntArray,
        primary: Boolean,
        forceEdit: Boolean,
        handleDelete: (IntArray) -> Unit
    ): Boolean {
        val referencesWithoutDuplicates: List<TaskReference> = findReferencingTasks(ids)
        /**
         * No Run Task references at all means nothing blocks the deletion.
         */
        if (referencesWithoutDuplicates.isEmpty()) return true
        val showReferencingTask: (TaskReference) -> Unit = { f ->
            activity.scrollToTask(f.taskThatReferencesOriginal.id)
        }
        val projectIdsOfTasks = ids.map { data.getTaskProjectId(it) }.distinct()
        val idsInReferences = referencesWithoutDuplicates.map { it.taskThatReferencesOriginal.getProjectId(data) }.toSet().toList()
        /**
         * Deleting task A from project 0 while only B in project 0 runs it returns true with no
         * dialog. If B were in project 1, the dialog is shown. forceEdit always shows it.
         */
        if (!forceEdit && projectIdsOfTasks.size == 1 && idsInReferences.size == 1 && projectIdsOfTasks[0] == idsInReferences[0]) return true
        /**
         * groupBy keeps first-appearance order, so targets are listed in the order their
         * references were found.
         */
        val referencesByTask = referencesWithoutDuplicates.groupBy { it.originalTask }.map { it.key to it.value }
        runInBackground {
            // Returns null when the user chose to delete anyway
            fun <T> showReferencesDialog(
                items: List<T>,
                onItemLongClick: ((T) -> Unit)? = null,
                detailsGetter: (T) -> DialogItem
            ): T? {
                val result = DialogRunner.showList(
                    BaseListDialog(
                        activity,
                        R.string.task_is_used_in_other_tasks,
                        items,
                        detailsGetter = detailsGetter,
                        onItemLongClick = onItemLongClick,
                        positiveText = textSource(R.string.button_label_ok, activity),
                        negativeText = textSource(R.string.delete_anyway, activity)
                    )
                ).blockingGet()
                if (result.result.isNegative) {
                    runOnUi { handleDelete(ids) }
                    return null
                }
                return result.selectedItem
            }

            // A single non-primary target lists its referencing tasks directly, and a long press
            // scrolls to one. Otherwise the targets are listed first with "x used in y" labels,
            // and a null pick ends the flow.
            val reference: TaskReference? = if (ids.size == 1 && !primary) {
                showReferencesDialog(referencesByTask.first().second, showReferencingTask) { f ->
                    DialogItem(buildReferenceLabel(f))
                }
            } else {
                val selected = showReferencesDialog(referencesByTask) { entry ->
                    val task = entry.first
                    val labels = entry.second.map { buildReferenceLabel(it) }
                    val label = context.getString(R.string.x_used_in_y, task.title, labels.joinToString(", "))
                    DialogItem(label)
                } ?: return@runInBackground
                val taskReferences = selected.second
                // When the chosen target has a single referencing task, the second list is
                // skipped.
                if (taskReferences.size == 1) taskReferences.first()
                else DialogRunner.showList(
                    BaseListDialog(
                        activity,
                        R.string.select_task_to_edit,
                        taskReferences,
                        detailsGetter = { f: TaskReference -> DialogItem(buildReferenceLabel(f)) },
                        onItemLongClick = showReferencingTask,
                        negativeText = textSource(R.string.button_label_cancel, activity)
                    )
                ).blockingGet().selectedItem
            }
            if (reference != null) {
                val taskId = reference.taskThatReferencesOriginal.id
                // The editor is opened on the UI thread because this block runs in the background.
                runOnUi { activity.editTask(taskId) }
            }
        }
        /**
         * Returned immediately, before any dialog is answered.
         */
        return false
    }

    /**
     * No linked profiles shows a toast. One profile skips the picker and several show a list. The
     * chosen profile is expanded in the background, then shown on the UI thread.
     */
    fun showTaskProfiles(task: Task) {
        val profiles = data.getProfilesUsingTask(task.id)
        if (profiles.isNullOrEmpty()) {
            StringUtils.toast(R.string.task_not_linked_to_any_profiles, activity)
            return
        }
        runInBackground {
            val profile =
                if (profiles.size == 1) profiles[0]
                else DialogRunner.showList(
                    BaseListDialog(
                        activity,
                        R.string.show_linked_profiles,
                        profiles,
                        detailsGetter = { it: TaskerProfile -> DialogItem(it.makeTitleText(activity)) }
                    )
                )
                    .blockingGet()
                    ?.selectedItem ?: return@runInBackground
            profile.expand()
            runOnUi {
                activity.showProfile(profile.id, true)
            }
        }
    }

    /**
     * Only profiles in the current project that are not up to date get updated, and null entries
     * are skipped.
     */
    fun refreshProjectProfiles() {
        for (profile in data.getProfilesInProject(activity.curProjectIndex()).filterNotNull()) {
            if (profile.isUpToDate()) continue
            profile.update()
        }
    }

    /**
     * Returns true only when the reminder is scheduled. That needs the preference flag unset, at
     * least 30 days since install, and at least 10 tasks, 15 profiles and 3 projects. For example,
     * 12 tasks, 20 profiles and 2 projects returns false.
     */
    @SuppressLint("CheckResult")
    fun showPatreonDialog(): Boolean {
        val id = "showpatreondialog"
        val key = StringUtils.asTextSource(id)
        //Already done
        if (Prefs.getBoolean(context, key)) return false

        if (ContextUtils.getDaysSinceInstall(activity) < 30) return false
        val hasManyTasks = data.taskCount() >= 10
        val hasManyProfiles = data.profileCount() >= 15
        val hasManyProjects = data.projectCount() >= 3

        if (!hasManyTasks || !hasManyProfiles || !hasManyProjects) return false

        runInBackground {
            try {
                val imageSize = DisplayUtils.dpToPxInt(activity, 200)
                val dialogResult = DialogRunner2.showImage(
                    ImageDialog(
                        activity,
                        { Single.just(BitmapFactory.decodeResource(activity.resources, R.drawable.patreon)) },
                        imageSize, imageSize,
                        textSource(R.string.support_continuous_development, activity),
                        StringUtils.htmlText(R.string.patreon_support.getString(activity)),
                        textSource(R.string.button_label_ok, activity),
                        textSource(R.string.button_label_cancel, activity),
                        textSource(R.string.button_label_stop_reminding, activity),
                        true, null
                    )
                ).blockingGet().result

                // OK and "stop reminding" both set the flag, so the reminder is never shown again.
                // Cancel leaves it unset, so a later call can ask again.
                if (dialogResult.isPositive) {
                    Prefs.setTrue(context, key)
                    ContextUtils.openPatreon(activity)
                } else if (dialogResult.isNeutral) {
                    Prefs.setTrue(context, key)
                    DialogHelper.showOkDialogWithTitleText(
                        activity,
                        R.string.support_on_patreon.getString(activity),
                        R.string.patreon_support_negative_response.getString(activity)
                    ).blockingGet()
                }
            } catch (t: Throwable) {
                handleError(activity, t)
            }
        }

        return true
    }

    /**
     * A missing search field counts as no text.
     */
    val hasSearchText: Boolean
        get() = activity.searchEditText?.text?.toString()?.let { StringUtils.hasText(it) }
            ?: false


    fun clearSearch() {
        activity.searchEditText?.setText("")
    }

    fun notifyProfileChange() {
        profileChanges.onNext(Unit)
    }

    /**
     * Subscribes on each resume. The 250 ms debounce collapses rapid notifyProfileChange calls,
     * and observing on the main thread lets notifyDataSetChanged touch the list.
     */
    override fun onResume() {
        super.onResume()
        val observable = profileChanges
            .debounce(250, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        subscribeObservable(observable, Consumer {
            activity.profileAdapter?.let {
                TaskerLog.debug("T", "Notifying profile adapter of change")
                it.notifyDataSetChanged()
            }
        })
    }

    /**
     * The macro editor activity depends on the new-editor setting.
     */
    fun getMacroEditClass(): Class<out Any> {
        return if (AppSettings.useNewMacroEditor(activity)) ActivityMacroEdit::class.java
        else MacroEdit::class.java
    }

    fun openSettings() {
        ContextUtils.openSettingsScreen(activity)
    }

    /**
     * Mirrors the index when the list is reversed. With totalCount 5, index 0 maps to 4 and index
     * 4 to 0, and applying it twice gives the original index.
     */
    fun toLayoutIndex(index: Int, totalCount: Int): Int {
        if (!activity.isReversedOrder()) return index
        return totalCount - index - 1
    }

    fun openOldCompat() {
        startOldCompatActivity()
    }

    /**
     * Falls back to the compat menu activity when a popup menu cannot be shown. Both paths return
     * true.
     */
    fun showOptionsMenu(): Boolean {
        if (!ContextUtils.canShowPopupMenu(activity)) {
            startOldCompatActivity()
            return true
        }

        val popup = PopupMenu(activity, activity.menuButton)

        val menu = popup.menu
        activity.fillOptionsMenu(menu)

        popup.setOnMenuItemClickListener { item ->
            activity.onOptionsItemSelected(
                item
            )
        }

        popup.show()

        return true
    }

    private fun startOldCompatActivity() {
        activity.launchForResult(
            Intent(
                context,
                ActivityMainMenu::class.java
            ), 33
        )
    }

    /**
     * Acts only if a "handleGenerateResult" result is pending. It then refreshes the profile and
     * task tabs and signals a data change.
     */
    fun onGenerateResult(intent: Intent?) {
        val projectIdFromIntent = activity.takePendingResult("handleGenerateResult")
        if (projectIdFromIntent == null) {
            return
        }
        activity.refreshEntities(false, MainTabs.Tab.Profile, MainTabs.Tab.Task)
        activity.onDataChanged()
    }


    /**
     * deserializedGetter runs only after a project is picked, so the mapping and casts happen
     * then. Each item is moved, followed by one refresh of the given tab and one save. The second
     * action argument is the picked project index.
     */
    private fun <TId> selectProjectAndApply(
        entity: MainTabs.Tab,
        deserializedGetter: () -> List<TId>,
        action: (TId, Int) -> Unit
    ) {
        subscribeSingle(DialogHelper.showProjectSelectDialog(activity, data, R.string.select_project), Consumer { pair ->
            val deserialized = deserializedGetter()
            val targetProjectIndex = pair.first
            deserialized.forEach {
                action(it, targetProjectIndex)
            }
            activity.refreshEntities(false, entity)
            activity.saveData()
        })
    }

    /**
     * Each element is cast to TaskerProfile when applied, so any other element type throws a
     * ClassCastException at that point.
     */
    fun moveProfiles(taskerProfiles: List<Any?>) {
        selectProjectAndApply(
            MainTabs.Tab.Profile,
            { taskerProfiles.map { (it as TaskerProfile).id } }) { id: Int, sourceProjectId: Int -> data.moveProfileToProject(id, sourceProjectId) }
    }

    fun moveTasks(tasks: List<Any?>) {
        selectProjectAndApply(
            MainTabs.Tab.Task,
            { tasks.map { (it as Task).id } }) { id: Int, sourceProjectId: Int -> data.moveTaskToProject(id, sourceProjectId) }
    }

    fun moveScenes(scenes: List<Any?>) {
        // Scenes are moved by name rather than by numeric id.
        selectProjectAndApply(MainTabs.Tab.Scene, { scenes.map { (it as Scene).name } }) { sceneName: String, sourceProjectId: Int ->
            data.moveSceneToProject(
                sceneName,
                sourceProjectId
            )
        }
    }

    fun updateLogoVisibility() {
        activity.logoImage?.let { it.visibility = if (AppSettings.isLogoVisible(activity)) View.VISIBLE else View.GONE }
    }

    /**
     * The share receiver component is enabled only while some receive-share profiles exist, and
     * disabled otherwise.
     */
    fun openShareReceiver() {
        subscribeCompletable(
            ContextUtils.setComponentEnabled(
                context,
                ActivityReceiveShare::class.java,
                AppListProvider.getReceiveShareProfiles(context).isNotEmpty()
            )
        )
    }

    /**
     * Ctrl+V starts a clipboard import check without confirmation. Other keys, or any key without
     * Ctrl, are not consumed.
     */
    fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (!event.isCtrlPressed) return false
        if (keyCode == KeyEvent.KEYCODE_V) {
            subscribeSingle(checkClipboardForImport())
            return true
        }
        return false
    }

    /**
     * Yields true only after a successful import. Missing clipboard text, or text that is neither
     * XML nor a data share link, yields false. XML is tested first, so text matching both is
     * imported as XML. With confirm set, a non-positive answer yields false.
     */
    fun checkClipboardForImport(confirm: Boolean = false): Single<Boolean> = subscribeFunction {
        val clipboardText = ContextUtils.getClipboardText(activity) ?: return@subscribeFunction false

        val isXmlImport = StringUtils.isXml(clipboardText)
        val isUrlImport = DataShareApi.isDataShareLink(clipboardText)

        if (!isXmlImport && !isUrlImport) return@subscribeFunction false

        if (confirm) {
            val continueResponse = DialogHelper.showYesNoDialog(
                activity,
                R.string.import_from_clipboard,
                R.string.detected_xml_in_clipboard_should_import
            ).blockingGet()
            if (!continueResponse.isPositive) return@subscribeFunction false
        }

        val onImportSuccess: SimpleResult = if (isXmlImport) {
            importFromXml2(
                activity,
                clipboardText,
                {}
            ).blockingGet()
        } else if (isUrlImport) {
            importFromUrl(
                activity,
                false,
                clipboardText,
                true,
                cb = {}
            ).blockingGet()
        } else return@subscribeFunction false

        if (!onImportSuccess.isSuccess) return@subscribeFunction false
        true
    }

    fun openImportActivity() {
        activity.launchForResult(
            Intent(
                context,
                ActivityImport::class.java
            ), 34
        )
    }

    fun onActivityResult(resultData: Intent) {

    }

}
