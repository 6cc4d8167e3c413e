/*
 * Gathers app-wide helpers: sleeping and polling, clock and memory readings, device and system
 * lookups, pending-intent flags, and two interactive flows. The debug-logging toggle keys off a
 * stored start time, with -1 meaning no session is running, so saveDebugTime, getDebugTime and
 * unsetTime have to agree on that value. Finishing a session collects the log and any screen
 * recording and asks for a user report. It then tries to upload the files to Google Drive and
 * emails either links or attachments. The interactive flows block on dialogs and Rx results, so
 * they are wrapped in the background helpers fromCallableInBackground and runInBackground.
 */
@file:JvmName("MiscUtils")

package com.fenvolia.taskerm.util

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.Process
import android.os.SystemClock
import android.os.UserHandle
import com.fenvolia.debug.Debug2
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.google.drive.ArgsParent
import com.fenvolia.taskerm.google.drive.DriveApi
import com.fenvolia.taskerm.google.drive.DriveService
import com.fenvolia.taskerm.google.drive.FolderArgs
import com.fenvolia.taskerm.google.drive.Spaces
import com.fenvolia.taskerm.google.drive.UploadRequest
import com.fenvolia.taskerm.net.FileUpload
import com.fenvolia.taskerm.preferences.preferencesState
import com.fenvolia.taskerm.preferences.readLong
import com.fenvolia.taskerm.preferences.writeLong
import com.fenvolia.taskerm.rx.completableInBackground
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.rx.handleError
import com.fenvolia.taskerm.rx.runInBackground
import com.fenvolia.taskerm.rx.subscribeWithErrorHandler
import com.fenvolia.taskerm.screencapture.ScreenCaptureArgs
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper
import com.fenvolia.taskerm.securesettings.SettingsKey
import com.fenvolia.taskerm.settings.setDsd
import com.fenvolia.taskerm.signin.SignInHelper
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.BaseSpec
import net.ixletro.android.taskerm.Entity
import net.ixletro.android.taskerm.EventSpecs
import net.ixletro.android.taskerm.Main
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Settings
import net.ixletro.android.taskerm.StateSpecs
import net.ixletro.android.taskerm.TaskerLog

fun saveDebugTime(context: Context?, time: Long) {
    writeDebugTime(context, time)
}

fun getDebugTime(context: Context?): Long {
    return readDebugTime(context)
}

fun getUnsetDebugTime(): Long = unsetTime

val isPreRelease: Boolean = "6.6.18".containsAnyOf("beta", "rc")

/**
 * When SdkVersion.isBelowR holds, this returns true without any check; otherwise it requires
 * all-files access as reported by Environment.isExternalStorageManager.
 */
fun hasStorageAccess(): Boolean =
    SdkVersion.isBelowR || Environment.isExternalStorageManager()

val isTaskerAccessible: Boolean
    get() = Main.isAccessible() || Debug2.instance.isEnabled

val isAppInForeground: Boolean
    get() = tryOrNull {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        val importance = info.importance
        // Foreground, foreground-service and visible importance all count as in foreground; any
        // lower importance, such as cached or service, gives false.
        importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE ||
            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    } ?: false

private fun <T> getSystemResource(name: String, type: String, getter: Resources.(Int) -> T): T {
    val res = Resources.getSystem()
    // The name is looked up in the framework's own resources. An unknown name gives id 0, and
    // getters such as getInteger then throw Resources.NotFoundException.
    val resId = res.getIdentifier(name, type, "android")
    return res.getter(resId)
}

private fun getSystemInteger(name: String): Int = getSystemResource(name, "integer") {
    getInteger(it)
}

val maxScreenBrightness: Int
    get() = getSystemInteger("config_screenBrightnessSettingMaximum")

@TargetApi(Build.VERSION_CODES.N_MR1)
fun getDeviceName(context: Context): Single<String> {
    val key = SettingsKey(SecureSettingType.Global, "device_name", false)
    // The Global device_name setting is preferred. An empty value falls back to the Bluetooth
    // adapter name, and to Build.MODEL when there is no adapter.
    return SecureSettingsHelper.getSettingValue(context, key).map { name ->
        name.ifEmpty {
            BluetoothAdapter.getDefaultAdapter()?.name ?: Build.MODEL
        }
    }
}

val currentTimeMillis: Long
    get() = System.currentTimeMillis()

val elapsedRealtimeNanos: Long
    get() = SystemClock.elapsedRealtimeNanos()

fun sleepMillis(milliseconds: Long) {
    Thread.sleep(milliseconds)
}

fun sleep(milliseconds: Long) = sleepMillis(milliseconds)

// Sleeps this many milliseconds between checks until the condition holds or maxTries sleeps were done
fun Long.waitUntil(maxTries: Int, until: (Int) -> Boolean) {
    var i = 0
    // The condition is checked before each sleep and gets the number of sleeps done so far. With
    // maxTries 3 and a condition that never holds, it is checked with 0, 1, 2 and 3 and sleeps
    // three times, then returns with no sign of the timeout.
    while (!until(i) && i < maxTries) {
        sleepMillis(this)
        i++
    }
}

fun sleepSeconds(seconds: Long) {
    try {
        // Any throwable from the sleep, including an interrupt, is swallowed, so the call may
        // return before the full time has passed.
        Thread.sleep(seconds * 1000)
    } catch (e: Throwable) {
    }
}

private fun readDebugTime(context: Context?): Long {
    val ret = unsetTime
    // unsetTime is passed as the default, so a missing value reads the same as a finished session.
    return context.readLong("cdl", ret, context.preferencesState)
}

private fun writeDebugTime(context: Context?, ts: Long) {
    context.writeLong("cdl", ts, context.preferencesState)
}

fun Activity.toggleDebugLogging(): Single<SimpleResult> {
    return fromCallableInBackground {
        // Runs on a background thread because each blockingGet below waits for a dialog or
        // permission answer. A refused permission is returned as the result unchanged.
        val outcome = PermissionRequest.request(this, PermissionRequest.getForDebugLogging(this)).blockingGet()
        when {
            !outcome.isSuccess -> {
                return@fromCallableInBackground outcome
            }
            // A stored time equal to the unset value means no session is running, so this branch
            // starts one.
            getDebugTime(this) == getUnsetDebugTime() -> { //Started debug
                val confirmDebug = DialogHelper.confirm(
                    this,
                    R.string.ml_create_debug_log,
                    R.string.dc_starting_debug_log
                ).blockingGet()
                if (!confirmDebug.isPositive)
                    return@fromCallableInBackground resultError("User cancelled")
                // The start time is saved only after the user confirms. A cancel leaves the state
                // unset, and the next call asks again.
                saveDebugTime(this, System.currentTimeMillis())
                val result = DialogHelper.confirmWithExtraButton(
                    this,
                    R.string.ml_create_debug_log,
                    R.string.dc_starting_debug_log_ask_video_catpure,
                    R.string.button_label_yes_with_audio
                ).blockingGet()
                val isWithAudio = result.isOptionChecked
                val isPositive = result.isPositive
                // Either the positive button or the audio option starts a recording; the audio
                // option also asks for the microphone permission.
                if (isPositive || isWithAudio) {
                    val recorder = this.screenRecording().recorder
                    // Waits on any output of the current recorder before a new recording starts.
                    recorder?.outputFileSingle?.blockingGet()
                    // Audio is only recorded if the permission for it is granted
                    val withAudio = isWithAudio && PermissionRequest.getRecordAudio(this).request().blockingGet().isSuccess
                    Thread.sleep(500)
                    val screenRecorder = this.screenRecording().recorder
                    screenRecorder.start(
                        ScreenCaptureArgs(
                            cacheDir.absolutePath,
                            "userreport",
                            withAudio
                        )
                    ).subscribeWithErrorHandler(this) {}
                }
                TaskerLog.start()
                this.setDsd(true)
                "Started debugging. Use the same option to finish debugging.".showMessage(
                    this
                )
            }
            else -> { //Finished debug
                // The recording's output is fetched before the state is reset; it is null when no
                // recorder exists, and the log is then sent alone.
                val outputResult = this.screenRecording().recorder.outputFileSingle
                val videoFile = outputResult?.blockingGet()
                saveDebugTime(this, getUnsetDebugTime())
                this.setDsd(false)
                // Without a log file the state has already been reset, so the session ends and an
                // error result is returned.
                val logFile = TaskerLog.getLogFile() ?: run {
                    "Couldn't find log file!".showError(this)
                    return@fromCallableInBackground resultError("Couldn't find log file!")
                }
                "Finished debugging".showError(this)
                val result = DialogHelper.dialogOkCancel(this, R.string.dt_what_are_reporting, null, 0, true, null).blockingGet()
                if (!result.isPositive)
                    return@fromCallableInBackground resultError("User cancelled")
                val report = "${this@toggleDebugLogging.deviceInfo()}\n\nUser report: ${result.inputText}"
                var files = listOf(logFile, videoFile).filterNotNull()
                // Any sign-in failure gives a null email, and the files are then attached to the
                // email instead of uploaded.
                val driveEmail = try {
                    DriveApi.signIn(this, true, SignInHelper.getLastSignedInAccount(this)?.email).blockingGet()?.email
                } catch (e: Exception) {
                    null
                }
                val newReport = if (driveEmail == null) {
                    "Attaching files directly to email...".showMessage(this)
                    report
                } else {
                    val service = DriveService(this, driveEmail)
                    val doWithRequests = files.map {
                        val uploadData = FileUpload(it)
                        // Each file goes into the Tasker/data/bugreports folder under its own
                        // name, using the Normal space.
                        UploadRequest(uploadData, it.name, ArgsParent(FolderArgs("Tasker/data/bugreports", Spaces.Normal, true), Spaces.Normal))
                    }.toTypedArray()
                    val dialog = ProgressDialog.create(this, R.string.dc_uploading_report_files)
                    val uploadResultSingle = service.uploadAndShareMultiple(
                        *doWithRequests,
                        shareWithEmail = "support@developer.example"
                    )
                    val uploadResult = uploadResultSingle.blockingGet()
                    // The links replace the attachments only when every upload succeeded. If any
                    // upload failed, the report carries no links and all files stay attached.
                    val newReportWithFileList = if (uploadResult.all { it.isSuccess }) {
                        files = listOf()
                        // A successful upload without a web URL is listed as "Error File".
                        report + "\n\nFiles:\n${uploadResult.joinToString("\n") { it.data?.webUrl ?: "Error File" }}"
                    } else {
                        "Couldn't upload files to Google Drive: ${uploadResult.firstOrNull()?.errorMessage}".showMessage(this)
                        report
                    }
                    dialog.dismiss()
                    newReportWithFileList
                }
                emailFiles(this, "Debug Log", newReport, *files.toTypedArray())
            }
        }
        // Both branches end in success unless an earlier return gave the permission outcome or an
        // error result.
        resultSuccess(null)
    }
}

val currentUserHandle: UserHandle
    get() = Process.myUserHandle()

/**
 * Thread-safe set backed by a ConcurrentHashMap, so null elements are rejected.
 */
fun <T> newConcurrentSet(): MutableSet<T> = Collections.newSetFromMap(ConcurrentHashMap<T, Boolean>())

fun enableDriveBackups(activity: Activity, onFailure: (() -> Unit)? = null) {
    // Off the main thread: the sign-in and the dialogs below wait for answers that come on it.
    runInBackground {
        val dialog = ProgressDialog.create(activity, R.string.dc_signing_in)
        // Only Exception is caught; the progress dialog is dismissed in the finally block whether
        // sign-in succeeds or fails.
        try {
            val driveAccount = DriveApi.getSignInAccount(activity).blockingGet()
            Settings.setDriveAccount(activity, driveAccount.email)
            activity.setBackupEnabled(true)
            DialogHelper.showInfo(
                activity,
                R.string.word_enabled,
                R.string.dc_will_keep_daily_backups_on_google_drive
            ).blockingGet()
        } catch (e: java.lang.Exception) {
            activity.handleError(e)
            onFailure?.invoke()
        } finally {
            dialog.dismiss()
        }
    }
}

fun enableDriveBackupsNoCallback(activity: Activity) = enableDriveBackups(activity)

private fun String.parseCoordinate() = this.toDouble()

fun parseLocation(latitude: String, longitude: String): Location {
    return createLocation(latitude.parseCoordinate(), longitude.parseCoordinate())
}

fun createLocation(latitude: Double, longitude: Double): Location {
    // Only latitude and longitude are set; accuracy, time and the other fields keep their
    // defaults.
    val location = Location("Tasker")
    location.latitude = latitude
    location.longitude = longitude
    return location
}

fun waitUntilState(
    stateGetter: () -> Boolean,
    pollMillis: Long,
    timeoutMillis: Long,
    initialDelay: Long
): Completable {
    // The timeout counts from subscription, so it includes initialDelay. With delay 500, poll 100
    // and timeout 2000, the state is checked at about 500, 600, 700 ms and so on, and the
    // Completable fails with a TimeoutException at 2000 ms if it never holds.
    return completableInBackground {
        if (initialDelay > 0)
            sleepMillis(initialDelay)
        while (stateGetter().not()) {
            sleepMillis(pollMillis)
        }
    }.timeout(timeoutMillis, TimeUnit.MILLISECONDS)
}

fun generateUuid(): String {
    return UUID.randomUUID().toString()
}

val isXiaomiDevice get() = Build.MANUFACTURER == "Xiaomi"

/** The current time in milliseconds. */
fun getTime(): Long = System.currentTimeMillis()

fun now(): Long = System.currentTimeMillis()

/**
 * Bytes in use on the native heap: its current size minus its free part.
 */
val nativeHeapUsed get() = Debug.getNativeHeapSize() - Debug.getNativeHeapFreeSize()
/**
 * Float megabytes. For example, 3145728 bytes gives 3.0.
 */
val nativeHeapUsedMb get() = nativeHeapUsed / 1024f / 1024

val totalPrivateMemory: Long
    get() {
        val info = Debug.MemoryInfo()
        Debug.getMemoryInfo(info)
        // MemoryInfo reports kilobytes, so the private dirty and clean total is scaled to bytes.
        // For example, 2048 + 1024 kB gives 3145728 bytes.
        return (info.totalPrivateDirty.toLong() + info.totalPrivateClean) * 1024
    }

val totalPrivateMemoryMb get() = totalPrivateMemory / 1024f / 1024

val memoryReport: String
    get() {
        val nativeHeap = "Native: ${nativeHeapUsedMb}; "
        val totalPrivate = "JVM: $totalPrivateMemoryMb;"
        // With both values at 3.0 this yields "Native: 3.0;  JVM: 3.0;", with two spaces because
        // the first part already ends in one.
        return "$nativeHeap $totalPrivate"
    }

fun updateEntityVersions() {
    if (!shouldLogEntityVersions)
        return
    val data = HashMap<String, Any>()
    // Specs with no matching entry by code, no version or no name are skipped, and a null list
    // adds nothing. preferredValue wins over value, and keys look like the type label, an
    // underscore and the spec name.
    fun EntityVersionList?.fill(type: Entity.Type, specs: Array<out BaseSpec>) {
        specs.mapNotNull { spec ->
            this?.firstOrNull { it.code == spec.code }?.versionInfo?.let { info ->
                (info.preferredValue ?: info.value)?.let { version ->
                    spec.name?.let { name -> "${type.label}_$name" to version }
                }
            }
        }.forEach { (key, version) ->
            data[key] = version
        }
    }
    EntityVersionList.forActions().fill(Entity.Type.Action, ActionSpecs.getSpecs())
    EntityVersionList.forEvents().fill(Entity.Type.Event, EventSpecs.getSpecs())
    EntityVersionList.forStates().fill(Entity.Type.State, StateSpecs.getSpecs())
    // Actions, events and states share one map, so a later type would overwrite an equal key from
    // an earlier one.
    TaskerLog.put("ENTITY_NEW_VERSIONS", data.toJson())
}

val bondedDevices: List<BluetoothDevice>
    get() = BluetoothAdapter.getDefaultAdapter()?.bondedDevices.orEmpty().distinctBy { it.address }.toList()

fun <T, K> Iterable<T>.distinctByKey(selector: (T) -> K): List<T> {
    val set = HashSet<K>()
    val list = ArrayList<T>()
    for (item in this) {
        // HashSet.add returns false for a key already seen, so the first item for each key is kept
        // and order is preserved.
        if (set.add(selector(item))) {
            list.add(item)
        }
    }
    return list
}

/**
 * Only the component decides this: an intent with just an action and a package still counts as
 * implicit.
 */
fun isImplicitIntent(intent: Intent) = intent.component == null

@TargetApi(Build.VERSION_CODES.S)
fun getPendingIntentFlags(flags: Int, intent: Intent): Int {
    val isMutabilityFlagRequired = !SdkVersion.isBelowS
    return when {
        // When SdkVersion.isBelowS is false, an implicit intent gets FLAG_IMMUTABLE and an
        // explicit one gets FLAG_MUTABLE. For example, FLAG_UPDATE_CURRENT with an implicit intent
        // becomes FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE, and below S the flags pass through
        // unchanged.
        isMutabilityFlagRequired && isImplicitIntent(intent) -> {
            flags or PendingIntent.FLAG_IMMUTABLE
        }
        isMutabilityFlagRequired -> {
            flags or PendingIntent.FLAG_MUTABLE
        }
        else -> {
            flags
        }
    }
}

private val unsetTime: Long
    get() = -1

val shouldLogEntityVersions: Boolean
    get() = false

/** Startup work once the app is up: logs the entities' new versions when that is on. */
fun init() {
    updateEntityVersions()
}
