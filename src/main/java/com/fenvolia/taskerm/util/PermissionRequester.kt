/*
 * Works out which Android permissions a feature still lacks and leads the user through granting
 * them. Some are runtime permissions; others are special access that is checked and requested in
 * other ways. A PermissionRequester holds a context, a request code and permission names, and
 * every status property re-runs isPermissionGranted for each name, so results are recomputed on
 * each access. There are three ways to ask: post one notification per missing permission, run a
 * background flow of explanation dialogs ending in the system permission dialog or an app-settings
 * prompt, or launch request actions. When the system dialog is used, requestWithFallback parks a
 * SingleSubject in pendingSubject, and the host activity must pass its onRequestPermissionsResult,
 * with the same request code, to the requester to complete it.
 */
package com.fenvolia.taskerm.util

import android.annotation.TargetApi
import android.app.Activity
import android.app.Notification
import android.content.Context
import android.os.Build
import com.fenvolia.oldtaskercompat.shizuku.ShizukuHelper
import com.fenvolia.taskerm.action.system.DigitalAssistantStatus
import com.fenvolia.taskerm.adb.AdbWifi
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestMissingPermissions
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNormalPermissions
import com.fenvolia.taskerm.helper.Identifiable
import com.fenvolia.taskerm.notification.NotificationChannelInfo
import com.fenvolia.taskerm.notification.NotificationDrawableIcon
import com.fenvolia.taskerm.notification.NotificationGroup
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.preferences.PreferencesHelper
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.rx.isOnMainThread
import com.fenvolia.taskerm.rx.subscribeWithErrorHandler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.AppUsageStatsChecks
import net.ixletro.android.taskerm.DoNotDisturbSettings
import net.ixletro.android.taskerm.Kid
import net.ixletro.android.taskerm.ManifestPermissions
import net.ixletro.android.taskerm.MyAccessibilityService
import net.ixletro.android.taskerm.MyDeviceAdminReceiver
import net.ixletro.android.taskerm.NotificationLight
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.RootAccess
import net.ixletro.android.taskerm.Settings

/**
 * A requester over the vararg permission names. Nothing about their state is stored, apart from
 * the lazily built specialPermissions map and the pendingSubject of a request in progress.
 * requestCode ties a system permission request to the onRequestPermissionsResult call that
 * finishes it.
 */
@TargetApi(Build.VERSION_CODES.M)
class PermissionRequester(
    val context: Context,
    val requestCode: Int = DEFAULT_REQUEST_CODE,
    vararg val permissions: String
) {
    /**
     * Spreads the collection into the vararg primary constructor in its iteration order, so a List
     * gives its permissions in list order.
     */
    constructor(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE, permissions: Collection<String>) : this(context, requestCode, *(permissions.toTypedArray()))

    /** For Java callers of the default-argument form: bit 1 of mask set means the default request code. */
    constructor(context: Context, requestCode: Int, permissions: Array<String>, mask: Int, marker: Any?) :
        this(context, if (mask and 2 != 0) DEFAULT_REQUEST_CODE else requestCode, *permissions)

    /**
     * Built on first access and kept for the requester's life. Its keys come from
     * getAllSpecialPermissions, not from this requester's own permissions, so every requester
     * holds a check for every special permission. Each Single runs its check only when subscribed,
     * so a later blockingGet sees the current state, not the state at build time.
     */
    val specialPermissions: HashMap<String, Single<SimpleResult>> by lazy {
        val checks = HashMap<String, Single<SimpleResult>>()
        for (permission in getAllSpecialPermissions()) {
            // On failure the error lists the labels of this requester's missing permissions, not
            // the special permission being checked, because getSettingsResult reads
            // permissionNamesWithLabel.
            checks[permission] = Single.fromCallable<SimpleResult> {
                if (isPermissionGranted(permission)) SimpleResultSuccess() else getSettingsResult()
            }
        }
        checks
    }

    /**
     * This requester's non-ignored permissions whose names are not keys of specialPermissions,
     * whether granted or not. createFromMap uses it to drop special permissions from a requester.
     */
    val notInSpecialMap: List<MissingPermission>
        get() = getPermissions().filterNot { permission -> specialPermissions.containsKey(permission.permission) }

    /**
     * Not-granted permissions whose names are in neither ignoredPermissions nor the special list;
     * checkPermissionsGranted hands these to the system permission dialog.
     */
    val notGrantedNonSpecial: List<MissingPermission>
        get() = getNotGranted().filterNot { getAllSpecialPermissions().contains(it.permission) }

    /**
     * Set by requestWithFallback after a system request is launched. It is completed by
     * onRequestPermissionsResult with a matching request code, or by the next
     * checkPermissionsGranted run, and is null when no request is waiting.
     */
    private var pendingSubject: SingleSubject<SimpleResult>? = null

    /**
     * Unlike getNotGranted, this keeps ignored permissions, so a missing WRITE_SETTINGS shows up
     * here but not in getNotGranted.
     */
    val notGrantedNonRuntime: List<MissingPermission>
        get() = getAllPermissionStates().filterNot { it.isGranted }

    /**
     * Returns at once. It gives true only when every permission, ignored ones included, is
     * granted; otherwise it starts posting the missing-permission notifications and returns false
     * without waiting for them. extraPermission is never looked at when everything is granted.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun ensureGranted(extraPermission: String? = null): Boolean {
        if (areAllGranted2)
            return true
        // The empty callback discards the posted list; failures go to the error handler that
        // receives the context.
        buildMissingNotifications(extraPermission).subscribeWithErrorHandler(context) {
        }
        return false
    }

    /**
     * Each missing permission gets a notification whose tap action comes from its
     * getNotificationAction, and the Single emits the posted notifications. Example: two missing
     * permissions give four notifications before API 34, each followed by a grouped companion, and
     * two on API 34 or later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun buildMissingNotifications(
        extraPermission: String? = null,
        prefix: String? = null,
        configureNotification: ((NotificationInfo2) -> Unit)? = null
    ): Single<List<Notification>> {
        // With extraPermission set, this exit is skipped and the extra permission is later added
        // as missing without being checked.
        if (extraPermission == null && areAllGranted2) {
            return Single.just(arrayListOf())
        }
        val notifications = ArrayList<NotificationInfo2>()
        // Starts from all not-granted permissions, ignored ones included; the mutable copy lets
        // the extra entry be appended.
        val missingPermissions = notGrantedNonRuntime.toMutableList()
        if (extraPermission != null) {
            // Added with isGranted false and no check. If the name is already in the list it
            // appears twice and gets two notifications.
            missingPermissions.add(MissingPermission(extraPermission, false))
        }
        // One channel object is built per call and shared by every notification in it.
        val channel = createNotificationChannel()
        for (permission in missingPermissions) {
            val title = stringOf(R.string.dt_missing_permissions, context)
            var label = permission.getLabel(context)
            val appName = context.appName
            // Example: prefix "Work" and label "Camera" give the label "Work Camera" inside the
            // message text.
            if (prefix != null) {
                label = "$prefix $label"
            }
            val text = stringOf(R.string.dc_missing_permissions, context, appName, label)
            // Before Marshmallow a fixed drawable is used; from Marshmallow on the icon is the
            // app's own icon id.
            val icon = if (SdkVersion.isBeforeMarshmallow) {
                NotificationDrawableIcon(R.drawable.mw_hardware_security)
            } else {
                NotificationDrawableIcon(context.iconId)
            }
            // Every main notification of this call shares one group name with the group flag
            // false; the priority value is passed through unchanged.
            val notificationInfo = NotificationInfo2(
                context,
                title,
                text,
                statusBarIcon = icon,
                groupInfo = NotificationGroup("missingpermisssions", false, 2),
                priority = 2,
                channelInfo = channel
            )
            val action = permission.getNotificationAction(context)
            // The tap-to-grant prompt goes under the full message built above, as the sub text.
            notificationInfo.subText = stringOf(R.string.dc_click_to_grant_permissions, notificationInfo.context)
            // Tapping runs the permission's own action, so each notification leads to granting
            // only its own permission.
            notificationInfo.contentIntent = action
            notifications.add(notificationInfo)
            // Before API 34 each notification is followed by a second one with the same title,
            // channel and group name, no text, and the group flag set to true.
            if (SdkVersion.isBeforeApi34) {
                notifications.add(
                    NotificationInfo2(
                        context,
                        title,
                        statusBarIcon = icon,
                        groupInfo = NotificationGroup("missingpermisssions", true, 2),
                        channelInfo = channel
                    )
                )
            }
        }
        // Applied after all notifications exist and before any is posted, so the callback also
        // changes the grouped companions.
        for (notification in notifications) {
            configureNotification?.invoke(notification)
        }
        // concat subscribes to each notify() only after the previous one succeeds, so
        // notifications are posted one at a time in list order. toList gathers the results, and an
        // error from any notify ends the Single with that error.
        return Single.concat(notifications.map { it.notify() }).toList()
    }

    /**
     * Ignored permissions are left out, so a missing WRITE_SETTINGS or accessibility service never
     * appears here.
     */
    fun getNotGranted(): List<MissingPermission> = getPermissions().filterNot { it.isGranted }
    /**
     * Example: for a requester of only an ungranted WRITE_SETTINGS, isAllGranted is true and
     * areAllGranted2 is false. The first skips ignored permissions and the second does not.
     */
    val isAllGranted: Boolean get() = getNotGranted().isEmpty()
    val areAllGranted2: Boolean get() = notGrantedNonRuntime.isEmpty()
    val notGrantedNames: Array<String> get() = getNotGranted().map { it.permission }.toTypedArray()
    /**
     * Names of every not-granted permission, ignored ones included. They build the narrower
     * requester in requestPermissionsNow and are the names handed to requestMissing.
     */
    val runtimeNotGrantedNames: Array<String> get() = notGrantedNonRuntime.map { it.permission }.toTypedArray()
    val isRuntimeGranted: Boolean get() = areAllGranted2
    val isGranted: Boolean get() = isAllGranted
    fun hasPermissions(): Boolean = isAllGranted
    fun request(activity: Activity): Single<SimpleResult> = requestPermissions(activity)
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with
     * getPermissionLabels(), which would otherwise compile to the same signature.
     */
    val permissionLabels: List<String> @JvmName("permissionLabelList") get() = permissionNamesWithLabel
    fun getPermissionLabels(): List<String> = permissionNamesWithLabel

    /**
     * distinct collapses permissions that share a display name, so two permissions with one label
     * are listed once in the settings error.
     */
    val permissionNamesWithLabel: List<String> get() = runtimeNotGrantedNames.map { it.getPermissionDisplayName(context) }.distinct()
    /**
     * True when the label of every not-granted permission has its reminder disabled for the given
     * context. With nothing missing the list is empty and all returns true. The parameter shadows
     * the requester's own context.
     */
    fun areAllGrantedBy(context: Context): Boolean =
        notGrantedNonRuntime.map { it.getLabel(context) }.all { it.isReminderDisabled(context) }

    fun requestPermissions(activity: Activity) = requestPermissionsNow(activity)
    /**
     * Checked in order: nothing missing gives success at once; every missing permission muted
     * gives an error without asking; otherwise the blocking steps run off the main thread.
     */
    fun requestPermissionsNow(activity: Activity): Single<SimpleResult> =
        when {
            areAllGranted2 -> Single.just<SimpleResult>(SimpleResultSuccess())
            areAllGrantedBy(activity) -> Single.just<SimpleResult>(simpleResultErrorOf("Missing permissions but user doesn't want to be reminded of them"))
            else -> fromCallableInBackground<SimpleResult> {
                // Blocks the background thread until the request action finishes; its request code
                // is fixed here rather than taken from requestCode.
                val result = GenericActionActivityRequestNormalPermissions(this, 12).run(context).blockingGet()
                if (!result.isSuccess)
                    return@fromCallableInBackground result
                // A fresh requester over only the permissions still missing after the request. The
                // names are read now, so a permission granted by the request drops out, and an
                // empty list counts as all granted.
                if (PermissionRequester(context, permissions = *runtimeNotGrantedNames).areAllGranted2)
                    return@fromCallableInBackground SimpleResultSuccess()
                // A copy, so the two removals below leave the shared lazy map unchanged; the
                // root-based checks for superuser and SET_LIGHT are not run in this step.
                val specialChecks = specialPermissions.toMutableMap()
                specialChecks.remove("android.permission.ACCESS_SUPERUSER")
                specialChecks.remove("android.permission.SET_LIGHT")
                // Each remaining special check runs on this thread in turn, re-reading the current
                // state; success needs every one of them to pass.
                val specialResults = specialChecks.map { Pair(it.key, it.value.blockingGet()) }
                if (specialResults.all { it.second.isSuccess })
                    return@fromCallableInBackground SimpleResultSuccess()
                // Otherwise each still-missing permission is checked against the activity in turn.
                // The first failure is returned, and if all pass the flow reports success.
                for (permission in notGrantedNonRuntime) {
                    val permissionResult = permission.checkActivityGranted(activity).blockingGet()
                    if (!permissionResult.isSuccess)
                        return@fromCallableInBackground permissionResult
                }
                SimpleResultSuccess()
            }
        }

    /**
     * The first three names are answered without a root check; every other name runs
     * RootAccess.isRooted first, even when the matched branch does not read it. Branch order
     * matters: the min-API test comes after the overlay branch, so only the names tested after it
     * can count as granted for being newer than the device. Names matched by no branch go to
     * context.isPermissionGranted.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        val context = context
        return when (permission) {
            "android.permission.ADB_WIFI" -> AdbWifi.isAdbWifiAvailable(context)
            "rikka.shizuku.permission.USE_SHIZUKU" -> ShizukuHelper.hasPermission()
            "android.permission.DEVICE_OWNER" -> context.isDeviceOwner
            else -> {
                val isRooted = RootAccess.isRooted(context)
                when {
                    permission == "android.permission.ACCESS_SUPERUSER" -> isRooted
                    // SET_LIGHT needs both root and a supported notification light; either one
                    // false gives false.
                    permission == "android.permission.SET_LIGHT" -> isRooted && NotificationLight.get(context).isSupported
                    permission == "android.permission.NOTIFICATION_ACCESS" -> DoNotDisturbSettings.isNotificationAccessGranted()
                    permission == "android.permission.DIGITAL_ASSISTANT" -> DigitalAssistantStatus.isEnabled(context)
                    // Only from Android R does MANAGE_EXTERNAL_STORAGE use hasStorageAccess; on
                    // older versions the name falls through to the later branches like any other
                    // name.
                    SdkVersion.isR && permission == "android.permission.MANAGE_EXTERNAL_STORAGE" -> hasStorageAccess()
                    permission == "android.permission.ACCESS_NOTIFICATION_POLICY" -> DoNotDisturbSettings.isPolicyAccessGranted(context)
                    permission == "android.permission.BIND_DEVICE_ADMIN" -> MyDeviceAdminReceiver.isActive(context)
                    permission == "android.permission.SCHEDULE_EXACT_ALARM" -> context.canScheduleExactAlarms
                    // Both overlay names share one check, so they always agree.
                    permission == "android.permission.DRAW_OVERLAYS" || permission == "android.permission.SYSTEM_ALERT_WINDOW" -> ManifestPermissions.canDrawOverlays(context)
                    isBelowMinApi(permission) -> true
                    permission == "android.permission.WRITE_SETTINGS" -> ManifestPermissions.canWriteSettings(context)
                    permission == "android.permission.PACKAGE_USAGE_STATS" -> AppUsageStatsChecks.isGranted(context)
                    permission == "android.permission.BIND_ACCESSIBILITY_SERVICE" -> MyAccessibilityService.isEnabled()
                    permission == "android.permission.CALL_SCREENING" -> context.isCallScreeningEnabled
                    else -> context.isPermissionGranted(permission)
                }
            }
        }
    }

    /**
     * Keeps only missing permissions that have a titleId, each paired with that string id; these
     * are the ones confirmExplanations shows a dialog for.
     */
    val permissionsWithNames: List<Pair<Int, MissingPermission>>
        get() = notGrantedNonRuntime.mapNotNull { permissionState -> permissionState.titleId?.let { it to permissionState } }.distinct()

    /**
     * The permissions and grantResults arguments are not read; the state is rechecked through
     * isPermissionGranted. A result with another request code is reported but leaves
     * pendingSubject untouched.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): List<MissingPermission> {
        return if (requestCode != this.requestCode)
            getPermissions()
        else {
            pendingSubject?.let {
                // Completes the waiting requestWithFallback with success only when every
                // non-ignored permission is granted, else with the settings error. Clearing the
                // subject stops a later result from completing it again.
                it.onSuccess(if (isAllGranted) SimpleResultSuccess() else getSettingsResult())
                pendingSubject = null
            }
            getPermissions()
        }
    }

    /**
     * Every permission with its current state, ignored ones included, in constructor order.
     */
    private fun getAllPermissionStates() =
        permissions.map { MissingPermission(it, isPermissionGranted(it)) }

    /**
     * As getAllPermissionStates minus names in ignoredPermissions; duplicates among the
     * constructor arguments stay duplicated.
     */
    private fun getPermissions() =
        permissions.filterNot { it in ignoredPermissions }
            .map { MissingPermission(it, isPermissionGranted(it)) }

    /**
     * The message lists the labels of every missing permission, ignored ones included, joined for
     * display.
     */
    private fun getSettingsResult(): SimpleResultError =
        SimpleResultError(stringOf(R.string.dt_enable_permission_in_settings, context, joinToDisplayString(permissionNamesWithLabel)))

    /**
     * Builds a Single for every known special permission, then returns only the one for
     * permission. A name with no entry yields an error result rather than an exception.
     */
    fun requestSpecialPermission(
        activity: Activity,
        permission: String
    ): Single<SimpleResult> {
        val requesters = HashMap<String, Single<SimpleResult>>()
        // Each dialog-based entry turns a set answer into success and any other answer into the
        // settings error for this requester's missing permissions.
        requesters["android.permission.WRITE_SECURE_SETTINGS"] = DialogHelper.showSecureSettingsDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER"] = DialogHelper.showVolumeKeyLongPressDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.MODIFY_QUIET_MODE"] = DialogHelper.showModifyQuietModeDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.SET_MEDIA_KEY_LISTENER"] = DialogHelper.showMediaKeyListenerDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.DUMP"] = DialogHelper.showDumpDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.ADB_WIFI"] = DialogHelper.showAdbWifiDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.DEVICE_OWNER"] = DialogHelper.showDeviceOwnerDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        requesters["android.permission.READ_LOGS"] = DialogHelper.showReadLogsDialog(activity).flatMap {
            if (it.isSet) Single.just<SimpleResult>(SimpleResultSuccess()) else Single.just<SimpleResult>(getSettingsResult())
        }
        // These entries pass the helper's own result through unchanged.
        requesters["android.permission.NOTIFICATION_ACCESS"] = DialogHelper.requestNotificationAccess(activity)
        // A failed result is replaced by the settings error; a success passes through.
        requesters["android.permission.DIGITAL_ASSISTANT"] = DialogHelper.requestDigitalAssistant(activity).map<SimpleResult> {
            if (!it.isSuccess) getSettingsResult() else it
        }
        requesters["android.permission.ACCESS_NOTIFICATION_POLICY"] = DialogHelper.requestNotificationPolicyAccess(activity)
        // The storage entry exists only from Android R, as in getAllSpecialPermissions; on older
        // versions that name gets the no-requester error.
        if (SdkVersion.isR) {
            requesters[ManifestPermissions.MANAGE_EXTERNAL_STORAGE] = DialogHelper.requestManageExternalStorage(activity)
        }
        requesters["android.permission.ACCESS_BACKGROUND_LOCATION"] = DialogHelper.requestBackgroundLocation(activity)
        requesters["android.permission.BODY_SENSORS_BACKGROUND"] = DialogHelper.requestBodySensorsBackground(activity)
        requesters["android.permission.CALL_SCREENING"] = DialogHelper.requestCallScreening(activity)
        requesters["android.permission.ACCESS_SUPERUSER"] = DialogHelper.requestSuperuser(activity)
        // The overlay permission action runs only after the dialog is confirmed; declining gives
        // the settings error without launching it.
        requesters["android.permission.DRAW_OVERLAYS"] = DialogHelper.showOverlayDialog(activity).flatMap {
            if (it.isSet)
                GenericActionActivityRequestDrawOverlayPermissions().run(context)
            else
                Single.just<SimpleResult>(getSettingsResult())
        }
        // Entries added here replace any earlier entry of the same name, and they only recheck the
        // state instead of asking the user.
        minApisPermissions.keys.forEach { minApiPermission ->
            requesters[minApiPermission] = Single.fromCallable<SimpleResult> {
                if (isPermissionGranted(minApiPermission)) SimpleResultSuccess() else getSettingsResult()
            }
        }
        return requesters[permission]
            ?: Single.just<SimpleResult>(SimpleResultError("no requester for special permission"))
    }

    /**
     * Reports how far the permissions could be asked for. The result lists the non-ignored missing
     * permissions, and its flag is true only when the system permission dialog was launched. The
     * dialogs block, so the work runs in the background.
     */
    fun checkPermissionsGranted(activity: Activity, output: DialogOutput? = null): Single<RequestIfNeededResult> = when {
        // Before Marshmallow nothing is reported missing and no request is made.
        SdkVersion.isBeforeMarshmallow -> Single.just(RequestIfNeededResult(listOf(), false))
        // Everything granted: an empty missing list and no request.
        isAllGranted -> Single.just(RequestIfNeededResult(getNotGranted(), false))
        else -> fromCallableInBackground<RequestIfNeededResult> {
            // Non-special missing permissions come first. Background location and body sensors
            // background are special, so they are asked for alone, and only once no other
            // candidate is left.
            var toRequest = notGrantedNonSpecial
            var requested = true
            if (toRequest.isEmpty()) {
                val backgroundLocation = notGrantedNonRuntime.filter {
                    it.permission == "android.permission.ACCESS_BACKGROUND_LOCATION"
                }
                if (backgroundLocation.isNotEmpty()) {
                    toRequest = backgroundLocation
                }
                val bodySensorsBackground = notGrantedNonRuntime.filter {
                    it.permission == "android.permission.BODY_SENSORS_BACKGROUND"
                }
                // If both background permissions are missing, body sensors replaces location, so
                // only it is asked for this round.
                if (bodySensorsBackground.isNotEmpty()) {
                    toRequest = bodySensorsBackground
                }
            }
            if (toRequest.isNotEmpty()) {
                // A declined explanation ends the flow with nothing requested.
                if (!confirmExplanations(activity))
                    return@fromCallableInBackground RequestIfNeededResult(getNotGranted(), false)
                // If any candidate is requestable, meaning it was asked for before and Android
                // shows no rationale for it, the system dialog is skipped and the user is sent to
                // app settings instead.
                val missingPermission = toRequest.firstOrNull { activity.isRequestable(it) }
                if (missingPermission == null) {
                    // Each name is marked as asked before the system dialog opens, so a later
                    // run's isRequestable sees it was requested. The answer arrives in the
                    // activity's onRequestPermissionsResult under requestCode.
                    toRequest.forEach {
                        activity.setPreferenceSet(it.permission, true)
                    }
                    activity.requestPermissions(
                        toRequest.map { it.permission }.toTypedArray(),
                        requestCode
                    )
                } else {
                    // Without a DialogOutput the message names the permission's label; with one it
                    // names the settings section and item that the output gives for the
                    // permission.
                    val message = if (output == null) {
                        stringOf(
                            R.string.dc_explain_open_normal_permissions,
                            activity,
                            missingPermission.getLabel(activity)
                        )
                    } else {
                        output.getInfo(activity, missingPermission.permission).let {
                            stringOf(
                                R.string.dc_explain_open_permissions_settings,
                                activity,
                                it.section,
                                it.item
                            )
                        }
                    }
                    if (DialogHelper.showMissingPermissionsDialog(
                            activity,
                            R.string.dt_missing_permissions,
                            message
                        ).blockingGet().isSet
                    ) {
                        // A failure to open the app settings screen is caught and dropped, and the
                        // flow still reports nothing requested.
                        try {
                            activity.startActivity(Settings.getAppSettingsIntent(activity))
                        } catch (e: Exception) {
                        }
                    }
                    requested = false
                }
            } else {
                requested = false
            }
            // Completes a subject left waiting by an earlier requestWithFallback; the subject for
            // the current call is created only after this callable returns.
            pendingSubject?.onSuccess(SimpleResultSuccess())
            RequestIfNeededResult(getNotGranted(), requested)
        }
    }

    /**
     * Each permission gets its own flag key: the fixed prefix followed by the full permission
     * name, as with "android.permission.CAMERA" appended to that prefix.
     */
    private fun getPreferenceKey(key: String) = "peramsmds:$key"
    /**
     * Reads the asked-before flag; it is false for a permission whose flag was never written.
     */
    fun Context.isPreferenceSet(key: String): Boolean {
        val preferenceKey = getPreferenceKey(key)
        val preferences = PreferencesHelper.preferencesState(this)
        return PreferencesHelper.getBoolean(this, preferenceKey, false, preferences)
    }

    fun Context.setPreferenceSet(key: String, value: Boolean) {
        val preferenceKey = getPreferenceKey(key)
        val preferences = PreferencesHelper.preferencesState(this)
        PreferencesHelper.setValue(this, preferenceKey, value, preferences)
    }

    /**
     * Skips the action when every non-ignored permission is granted; otherwise it runs with this
     * requester's own request code.
     */
    fun requestNormally(): Single<SimpleResult> = when {
        isAllGranted -> Single.just<SimpleResult>(SimpleResultSuccess())
        else -> GenericActionActivityRequestNormalPermissions(this, requestCode).run(context)
    }

    fun requestPermissionsAndCheck(activity: Activity): Single<Boolean> =
        requestPermissions(activity).map { it.isSuccess }

    /**
     * Shows one explanation dialog per named missing permission, in list order, and blocks on
     * each. The first one not confirmed stops the loop with false, and with no named permission it
     * returns true without any dialog. The blocking waits run inside the background work of
     * checkPermissionsGranted.
     */
    fun confirmExplanations(activity: Activity): Boolean {
        for (pair in permissionsWithNames) {
            if (DialogHelper.showPermissionExplanation(
                    activity,
                    pair.second.getLabel(context),
                    stringOf(pair.first, context)
                ).blockingGet().isSet.not()
            )
                return false
        }
        return true
    }

    /**
     * granted holds whether checkPermissionsGranted launched the system permission dialog, not
     * whether the permissions are held; permissions holds the non-ignored ones still missing at
     * that time.
     */
    class RequestIfNeededResult(val permissions: List<MissingPermission>, val granted: Boolean) {
        val isGranted: Boolean get() = granted
    }

    // True when the permission was asked for before and Android no longer shows a rationale for it.
    fun Activity.isRequestable(permission: MissingPermission): Boolean {
        // Before API 29 nothing is requestable, so checkPermissionsGranted always takes the
        // system-dialog path there.
        if (SdkVersion.isBeforeApi29) return false
        if (permission.isGranted) return false
        val wasRequested = isPreferenceSet(permission.permission)
        if (!wasRequested) return false
        // wasRequested is true at this point, so the result is true exactly when no rationale
        // would be shown.
        return wasRequested != shouldShowRequestPermissionRationale(permission.permission)
    }

    /**
     * Checks, possibly launches the system dialog, then waits. After a launch the Single stays
     * pending until onRequestPermissionsResult completes pendingSubject; otherwise it settles at
     * once from the current state.
     */
    fun requestWithFallback(activity: Activity, output: DialogOutput? = null): Single<SimpleResult> {
        return when {
            isAllGranted -> Single.just<SimpleResult>(SimpleResultSuccess())
            else ->
                checkPermissionsGranted(activity, output).flatMap<SimpleResult> { resultRequestIfNeeded ->
                    when {
                        resultRequestIfNeeded.granted -> {
                            val subject = SingleSubject.create<SimpleResult>()
                            pendingSubject = subject
                            // An error on the subject is turned into success.
                            subject.onErrorResumeNext(Function { Single.just<SimpleResult>(SimpleResultSuccess()) })
                        }
                        else -> when {
                            // Nothing was launched: success when no non-ignored permission is
                            // missing, else an error such as "Missing permissions:
                            // android.permission.CAMERA, android.permission.RECORD_AUDIO".
                            notGrantedNames.isNullOrEmpty() -> Single.just<SimpleResult>(SimpleResultSuccess())
                            else -> Single.just<SimpleResult>(SimpleResultError("Missing permissions: " + notGrantedNames.joinToString(", ")))
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * The request code that every factory uses when none is given; onRequestPermissionsResult
         * only finishes a request whose code equals the requester's.
         */
        private const val DEFAULT_REQUEST_CODE = 241

        // Names that callers use for the permission sets below and for the default-argument forms
        // of members that Java calls.

        /** Java's default-argument form of checkPermissionsGranted: bit 1 of mask means no DialogOutput. */
        @JvmStatic
        fun `checkAndRequest$default`(requester: PermissionRequester, activity: Activity, output: DialogOutput?, mask: Int, marker: Any?): Single<RequestIfNeededResult> =
            requester.checkPermissionsGranted(activity, if (mask and 2 != 0) null else output)

        /** Java's default-argument form of buildMissingNotifications: bits 0-2 of mask leave the arguments out. */
        @JvmStatic
        fun buildMissingNotifications(
            requester: PermissionRequester,
            extraPermission: String?,
            prefix: String?,
            configureNotification: ((NotificationInfo2) -> Unit)?,
            mask: Int,
            marker: Any?
        ): Single<List<Notification>> = requester.buildMissingNotifications(
            if (mask and 1 != 0) null else extraPermission,
            if (mask and 2 != 0) null else prefix,
            if (mask and 4 != 0) null else configureNotification
        )

        /** Java's default-argument form of a requester for sleep tracking (activity recognition). */
        fun createRequesterWithDefaults(companion: Companion, context: Context, requestCode: Int, mask: Int, marker: Any?): PermissionRequester =
            PermissionRequester(context, if (mask and 2 != 0) DEFAULT_REQUEST_CODE else requestCode, *getActivityRecognitionPermissions())

        /**
         * Same as requestMissing.
         */
        fun requestAndWait(context: Context, permissions: PermissionRequester): Single<SimpleResult> = requestMissing(context, permissions)

        /**
         * A requester of no permissions, for which every grant check is true.
         */
        fun forContext(context: Context): PermissionRequester = PermissionRequester(context)

        /** Whether the nearby devices (Bluetooth connect) permissions are granted. */
        @JvmStatic
        fun createForNearbyDevices(context: Context): Boolean = PermissionRequester(context, permissions = *getBluetoothConnectPermissions()).isAllGranted

        @JvmStatic
        fun createAccessibility(context: Context): PermissionRequester = PermissionRequester(context, permissions = *getAccessibilityPermissions())

        /** Reading the log; the floating log view also draws over other apps. */
        fun getBasicPermissions() = getReadLogsPermissions()
        /**
         * These aliases return the sets defined further down; each call builds a new array.
         */
        fun getExtraPermissions() = getDrawOverlaysPermissions()
        fun getWriteSecureSettings() = getSecureSettingsPermissions()
        fun getWriteSettings() = getWriteSettingsPermissions()
        fun getActivityPermissions() = getUsageStatsPermissions()
        fun getAudioPermissions() = getModifyAudioSettingsPermissions()
        fun getInterruptModePermissions() = getNotificationPolicyPermissions()
        fun getDefaultPermissions() = getSecureSettingsPermissions()
        fun getLockPermissions() = getDeviceAdminPermissions()
        /** A requester of the permissions that locking the device needs. */
        @JvmStatic @JvmOverloads
        fun checkLock(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE) = PermissionRequester(context, requestCode, *getLockPermissions())
        /** A requester of the permission to draw over other apps. */
        @JvmStatic @JvmOverloads
        fun createForOverlay(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE) = PermissionRequester(context, requestCode, *getDrawOverlaysPermissions())
        /** Turning the screen off without locking goes through the accessibility service. */
        fun getScreenOffPermissions(context: Context): Array<String>? = getAccessibilityPermissions()
        /**
         * The phone set is the record-audio set.
         */
        fun getPhonePermissions() = getRecordAudioPermissions()
        fun getWorkProfilePermissions() = getQuietModePermissions()
        @JvmStatic
        fun getAccessibilityServicesPermissions() = getSecureSettingsPermissions()
        fun getInternetPermissionsList() = getInternetPermissions()
        /** Device effects are set through Do Not Disturb rules. */
        fun getRequiredPermissions() = getNotificationPolicyPermissions()

        /** A requester of no permissions with the default request code, on the app's context. */
        @JvmStatic
        fun getDefault(): PermissionRequester = PermissionRequester(TaskerApp.getAppContext())

        /**
         * Builds a new channel description on each read.
         */
        val defaultChannelInfo get() = createNotificationChannel()

        /** Posts a notification for each missing ADB permission. */
        fun buildAdbNotifications(context: Context): Single<List<Notification>> = forAdb(context).buildMissingNotifications()

        /**
         * getPermissions leaves these names out, so they never count in isAllGranted or
         * getNotGranted, while notGrantedNonRuntime and areAllGranted2 still count them. JvmField
         * exposes the array to Java as a plain static field.
         */
        @JvmField
        val ignoredPermissions = arrayOf(
            "android.permission.WRITE_SETTINGS",
            "rikka.shizuku.permission.USE_SHIZUKU",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.BIND_ACCESSIBILITY_SERVICE",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.BIND_DEVICE_ADMIN",
            "android.permission.SCHEDULE_EXACT_ALARM"
        )

        /**
         * Maps a permission name to a minimum API level and is created empty on first use. Its
         * keys get a recheck-only entry in requestSpecialPermission, and isBelowMinApi treats a
         * name with no entry as not below.
         */
        internal val minApisPermissions: HashMap<String, Int> by lazy { HashMap<String, Int>() }

        /**
         * Joins the manifest's known permissions with the special ones, manifest entries first.
         * Entries whose displayed text matches an earlier one are dropped, so a name in both lists
         * appears once.
         */
        fun getKnownPermissions(context: Context): List<PermissionInfo> {
            val permissions = ManifestPermissions.KNOWN_PERMS.toMutableList()
            permissions.addAll(getAllSpecialPermissions())
            return permissions.map { PermissionInfo(context, it) }.distinctBy { it.toString() }
        }

        /**
         * Always passes ADB_WIFI as the extra permission, so buildMissingNotifications skips its
         * early empty return; prefix and callback go through unchanged.
         */
        @TargetApi(Build.VERSION_CODES.O)
        fun notifyAdbWifiMissing(
            context: Context,
            prefix: String? = null,
            configureNotification: ((NotificationInfo2) -> Unit)? = null
        ): Single<List<Notification>> =
            PermissionRequester(context, 21, *getAdbWifiPermissions())
                .buildMissingNotifications("android.permission.ADB_WIFI", prefix, configureNotification)

        /**
         * Hands over only the names missing at call time, ignored ones included.
         */
        fun requestMissing(context: Context, permissions: PermissionRequester): Single<SimpleResult> =
            GenericActionActivityRequestMissingPermissions(permissions.runtimeNotGrantedNames).run(context)

        /**
         * The channel id and name are both "Permissions"; the last value is passed to
         * NotificationChannelInfo as is.
         */
        fun createNotificationChannel() = NotificationChannelInfo(
            "Permissions",
            "Permissions",
            "Notifications related to missing permissions or permissions in general",
            5
        )

        /**
         * A new array on each call. notGrantedNonSpecial keeps these names away from the system
         * permission dialog, and each of them gets a key in specialPermissions.
         * MANAGE_EXTERNAL_STORAGE joins only from Android R.
         */
        @JvmStatic
        fun getAllSpecialPermissions(): Array<String> {
            val specialPermissions = arrayListOf(
                "android.permission.WRITE_SETTINGS",
                "rikka.shizuku.permission.USE_SHIZUKU",
                "android.permission.WRITE_SECURE_SETTINGS",
                "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER",
                "android.permission.MODIFY_QUIET_MODE",
                "android.permission.SET_MEDIA_KEY_LISTENER",
                "android.permission.DUMP",
                "android.permission.ADB_WIFI",
                "android.permission.DEVICE_OWNER",
                "android.permission.READ_LOGS",
                "android.permission.DRAW_OVERLAYS",
                "android.permission.PACKAGE_USAGE_STATS",
                "android.permission.BIND_ACCESSIBILITY_SERVICE",
                "android.permission.CALL_SCREENING",
                "android.permission.BIND_DEVICE_ADMIN",
                "android.permission.SCHEDULE_EXACT_ALARM",
                "android.permission.NOTIFICATION_ACCESS",
                "android.permission.DIGITAL_ASSISTANT",
                "android.permission.ACCESS_NOTIFICATION_POLICY",
                "android.permission.ACCESS_SUPERUSER",
                "android.permission.ACCESS_BACKGROUND_LOCATION",
                "android.permission.BODY_SENSORS_BACKGROUND"
            )
            if (SdkVersion.isR) {
                specialPermissions.add(ManifestPermissions.MANAGE_EXTERNAL_STORAGE)
            }
            return specialPermissions.toTypedArray()
        }

        /**
         * Maps the phone-number related permissions to the text shown before asking for them; the
         * map is empty while Kid.isActive() is true.
         */
        fun getPermissionExplanations(): HashMap<String, Int> =
            if (!Kid.isActive())
                hashMapOf(
                    "android.permission.READ_PHONE_NUMBERS" to R.string.read_user_phone_number_pre_permission_dialog_text,
                    "android.permission.READ_PHONE_STATE" to R.string.read_user_phone_number_pre_permission_dialog_text,
                    "android.permission.READ_SMS" to R.string.read_user_phone_number_pre_permission_dialog_text
                )
            else
                HashMap()

        /**
         * JvmOverloads gives Java an overload without requestCode that uses the default; the
         * factories below without it need both arguments from Java.
         */
        @JvmStatic
        @JvmOverloads
        fun forStorage(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getStoragePermissions())

        @JvmStatic
        @JvmOverloads
        fun forCallState(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getCallStatePermissions())

        @JvmStatic
        @JvmOverloads
        fun forPhoneState(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getPhoneStatePermissions())

        @JvmStatic
        @JvmOverloads
        fun forCallLog(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getCallLogPermissions())

        @JvmStatic
        @JvmOverloads
        fun forLocation(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getLocationPermissions())

        @JvmStatic
        @JvmOverloads
        fun forCalendar(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getCalendarPermissions())

        @JvmStatic
        @JvmOverloads
        fun forDrawOverlays(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getDrawOverlaysPermissions())

        @JvmStatic
        @JvmOverloads
        fun forSecureSettings(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getSecureSettingsPermissions())

        @JvmStatic
        @JvmOverloads
        fun forVolumeKeyLongPress(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getVolumeKeyLongPressPermissions())

        /**
         * When SdkVersion.skipsAdbPermissions is set the set is empty, so the requester reports
         * everything granted and buildAdbNotifications posts nothing.
         */
        fun forAdb(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getAdbPermissions())

        fun forNotificationAccess(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getNotificationAccessPermissions())

        fun forStorageAccess(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getStoragePermissions())

        fun forCallScreening(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getCallScreeningPermissions())

        fun forNotificationPolicy(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getNotificationPolicyPermissions())

        fun forAccessibility(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getAccessibilityPermissions())

        fun forSuperuser(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getSuperuserPermissions())

        fun forReadLogs(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getReadLogsPermissions())

        @JvmStatic
        @JvmOverloads
        fun forMediaKeyListener(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getMediaKeyListenerPermissions())

        /**
         * Emits true only when requestPermissions ends in success.
         */
        @JvmStatic
        @JvmOverloads
        fun requestStoragePermissions(activity: Activity, requestCode: Int = DEFAULT_REQUEST_CODE): Single<Boolean> =
            forStorage(activity, requestCode).requestPermissionsAndCheck(activity)

        fun forRecordAudio(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getRecordAudioPermissions())

        @JvmStatic
        @JvmOverloads
        fun forContacts(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getContactsPermissions())

        @JvmStatic
        @JvmOverloads
        fun forBluetooth(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getBluetoothPermissions())

        fun forActivityRecognition(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getActivityRecognitionPermissions())

        @JvmStatic
        @JvmOverloads
        fun forBluetoothConnect(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getBluetoothConnectPermissions())

        fun forBodySensors(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): PermissionRequester =
            PermissionRequester(context, requestCode, *getBodySensorsPermissions())

        /**
         * True only when already granted; otherwise it posts the missing-permission notifications
         * and returns false.
         */
        @JvmStatic
        fun ensureBluetoothConnectGranted(context: Context): Boolean =
            forBluetoothConnect(context).ensureGranted()

        @JvmStatic
        fun getStoragePermissions(): Array<String> {
            // Example: from Tiramisu the result holds five names, the three media reads plus write
            // and manage; before it, three.
            val readPermissions = if (SdkVersion.isTiramisu) {
                arrayOf(
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_AUDIO",
                    "android.permission.READ_MEDIA_VIDEO"
                )
            } else {
                arrayOf(ManifestPermissions.READ_EXTERNAL_STORAGE)
            }
            return readPermissions + arrayOf(ManifestPermissions.WRITE_EXTERNAL_STORAGE, ManifestPermissions.MANAGE_EXTERNAL_STORAGE)
        }

        fun getCameraPermissions() = arrayOf("android.permission.CAMERA")

        @JvmStatic
        fun getLocationPermissions(): Array<String> = arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            ManifestPermissions.ACCESS_BACKGROUND_LOCATION
        )

        /**
         * Before Tiramisu the nearby Wi-Fi set is the location set.
         */
        fun getNearbyWifiPermissions(): Array<String> =
            if (SdkVersion.isBeforeTiramisu) getLocationPermissions() else arrayOf("android.permission.NEARBY_WIFI_DEVICES")

        fun getCalendarPermissions() = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

        fun getCallStatePermissions() = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG")

        fun getNetworkStatePermissions() = arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE")

        fun getPhoneStatePermissions() = arrayOf("android.permission.READ_PHONE_STATE")

        /**
         * Android S and later add READ_PHONE_NUMBERS, giving two names.
         */
        fun getCallPhonePermissions(): Array<String> {
            val callPermissions = arrayOf("android.permission.CALL_PHONE")
            return if (SdkVersion.isS) callPermissions + "android.permission.READ_PHONE_NUMBERS" else callPermissions
        }

        @JvmStatic
        fun getAnswerCallsPermissions() = arrayOf("android.permission.ANSWER_PHONE_CALLS")

        fun getContactsPermissions() = arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS")

        fun getContactsAndPhoneStatePermissions() = arrayOf("android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE")

        fun getCallLogPermissions() = arrayOf(
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.PROCESS_OUTGOING_CALLS"
        )

        fun getReceiveSmsPermissions() = arrayOf(
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_CONTACTS",
            "android.permission.READ_SMS",
            "android.permission.READ_PHONE_STATE"
        )

        /**
         * The receive set plus SEND_SMS, five names.
         */
        fun getSendSmsPermissions(): Array<String> = getReceiveSmsPermissions() + "android.permission.SEND_SMS"

        fun getSyncSettingsPermissions() = arrayOf("android.permission.READ_SYNC_SETTINGS")

        fun getRecordAudioPermissions() = arrayOf("android.permission.RECORD_AUDIO")

        fun getSetAlarmPermissions() = arrayOf("com.android.alarm.permission.SET_ALARM")

        fun getBodySensorsPermissions() = arrayOf("android.permission.BODY_SENSORS", ManifestPermissions.BODY_SENSORS_BACKGROUND)

        fun getInternetPermissions() = arrayOf("android.permission.INTERNET")

        fun getNfcPermissions() = arrayOf("android.permission.NFC")

        fun getSuperuserPermissions() = arrayOf("android.permission.ACCESS_SUPERUSER")

        fun getSetLightPermissions() = arrayOf("android.permission.SET_LIGHT")

        fun getNotificationAccessPermissions() = arrayOf("android.permission.NOTIFICATION_ACCESS")

        @JvmStatic
        fun getAccessibilityPermissions() = arrayOf("android.permission.BIND_ACCESSIBILITY_SERVICE")

        /**
         * From Android S a single Bluetooth permission; before it the location set.
         */
        fun getBluetoothConnectPermissions(): Array<String> =
            if (SdkVersion.isS) arrayOf("android.permission.BLUETOOTH_CONNECT") else getLocationPermissions()

        fun getBluetoothScanPermissions(): Array<String> =
            if (SdkVersion.isS) arrayOf("android.permission.BLUETOOTH_SCAN") else getLocationPermissions()

        fun getDigitalAssistantPermissions() = arrayOf("android.permission.DIGITAL_ASSISTANT")

        fun getCallScreeningPermissions() = arrayOf("android.permission.CALL_SCREENING")

        /**
         * Before API 29 this returns the notification access set instead of policy access.
         */
        fun getNotificationPolicyPermissions(): Array<String> =
            if (SdkVersion.isBeforeApi29) getNotificationAccessPermissions() else arrayOf("android.permission.ACCESS_NOTIFICATION_POLICY")

        @JvmStatic
        fun getDeviceAdminPermissions() = arrayOf("android.permission.BIND_DEVICE_ADMIN")

        @JvmStatic
        fun getDrawOverlaysPermissions() = arrayOf("android.permission.DRAW_OVERLAYS")

        fun getSecureSettingsPermissions() = arrayOf("android.permission.WRITE_SECURE_SETTINGS", "android.permission.WRITE_SETTINGS")

        fun getShizukuPermissions() = arrayOf("rikka.shizuku.permission.USE_SHIZUKU")

        /**
         * Null when ShizukuHelper reports it unavailable.
         */
        fun getShizukuPermissionsIfAvailable(context: Context): Array<String>? =
            if (ShizukuHelper.isAvailable()) getShizukuPermissions() else null

        fun getQuietModePermissions() = arrayOf("android.permission.MODIFY_QUIET_MODE")

        fun getVolumeKeyLongPressPermissions() = arrayOf("android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER")

        fun getMediaKeyListenerPermissions() = arrayOf("android.permission.SET_MEDIA_KEY_LISTENER")

        fun getAdbWifiPermissions() = arrayOf("android.permission.ADB_WIFI")

        /**
         * Off the main thread and with a context, the root check blocks on its Single form; on the
         * main thread or without a context it uses the direct check with a null context. A rooted
         * result gives the superuser set, otherwise the ADB Wi-Fi set.
         */
        fun getRootOrAdbWifiPermissions(context: Context?): Array<String> {
            val canRoot: Boolean = if (!isOnMainThread() && context != null) {
                RootAccess.isRootedSingle(context).blockingGet()
            } else {
                RootAccess.isRooted(null)
            }
            return if (canRoot) getSuperuserPermissions() else getAdbWifiPermissions()
        }

        fun getReadLogsPermissions() = arrayOf("android.permission.READ_LOGS")

        fun getWriteSettingsPermissions() = arrayOf("android.permission.WRITE_SETTINGS")

        fun getModifyAudioSettingsPermissions() = arrayOf("android.permission.MODIFY_AUDIO_SETTINGS")

        fun getUsageStatsPermissions() = arrayOf("android.permission.PACKAGE_USAGE_STATS")

        /**
         * Before Android S both added parts are the location set, so the array holds 1 + 3 + 3 = 7
         * names, with each location name twice; from S it holds three.
         */
        fun getBluetoothPermissions(): Array<String> =
            arrayOf("android.permission.BLUETOOTH") + getBluetoothConnectPermissions() + getBluetoothScanPermissions()

        /**
         * Empty when SdkVersion.skipsAdbPermissions is set.
         */
        fun getOverlayAndSecureSettingsPermissions(): Array<String> =
            if (SdkVersion.skipsAdbPermissions) arrayOf()
            else arrayOf("android.permission.DRAW_OVERLAYS", "android.permission.WRITE_SECURE_SETTINGS")

        /**
         * Otherwise the overlay, secure settings and READ_LOGS names, in that order.
         */
        @JvmStatic
        fun getAdbPermissions(): Array<String> =
            if (SdkVersion.skipsAdbPermissions) arrayOf()
            else getOverlayAndSecureSettingsPermissions() + "android.permission.READ_LOGS"

        fun getActivityRecognitionPermissions() = arrayOf(ManifestPermissions.ACTIVITY_RECOGNITION)

        @JvmStatic
        fun forActionCode(context: Context, code: Int, requestCode: Int = DEFAULT_REQUEST_CODE, onlyNotSpecial: Boolean = false): PermissionRequester =
            createFromMap(context, code, requestCode, onlyNotSpecial) { }

        @JvmStatic
        fun forEventCode(context: Context, code: Int, requestCode: Int = DEFAULT_REQUEST_CODE, onlyNotSpecial: Boolean = false): PermissionRequester =
            createFromMap(context, code, requestCode, onlyNotSpecial) { }

        @JvmStatic
        fun forStateCode(context: Context, code: Int, requestCode: Int = DEFAULT_REQUEST_CODE, onlyNotSpecial: Boolean = false): PermissionRequester =
            createFromMap(context, code, requestCode, onlyNotSpecial) { }

        /**
         * Stores the same array object under every code; a code already present is overwritten.
         */
        private fun addPermissions(map: HashMap<Int, Array<String>>, codes: Array<Int>, permissions: Array<String>) {
            for (code in codes) {
                map[code] = permissions
            }
        }

        /**
         * Fills a fresh map through fillMap, then looks up code; a code with no entry gives a
         * requester of no permissions, for which every check passes. With onlyNotSpecial a second
         * requester is built from notInSpecialMap, which drops special and ignored names but keeps
         * granted ones.
         */
        private fun createFromMap(
            context: Context,
            code: Int,
            requestCode: Int,
            onlyNotSpecial: Boolean,
            fillMap: (HashMap<Int, Array<String>>) -> Unit
        ): PermissionRequester {
            val map = HashMap<Int, Array<String>>()
            fillMap(map)
            var requester = PermissionRequester(context, requestCode, *(map[code] ?: arrayOf()))
            if (onlyNotSpecial) {
                val notSpecial = requester.notInSpecialMap.map { it.permission }.toTypedArray()
                requester = PermissionRequester(context, requestCode, *notSpecial)
            }
            return requester
        }

        // Permissions newer than the device's API level count as granted.
        private fun isBelowMinApi(permission: String): Boolean {
            val minApi = minApisPermissions[permission]
            return minApi != null && SdkVersion.isBeforeApi(minApi)
        }

        /**
         * Same message as getSettingsResult but with an empty name list.
         */
        fun getSettingsError(context: Context): SimpleResultError =
            SimpleResultError(stringOf(R.string.dt_enable_permission_in_settings, context, ""))

        /**
         * Identified by its permission id; getKnownPermissions removes duplicates by this class's
         * toString.
         */
        class PermissionInfo(private val context: Context, override val id: String) : Identifiable {
            // Example: "android.permission.CAMERA" shows its display name followed by "(CAMERA)",
            // while an id without that prefix, such as "rikka.shizuku.permission.USE_SHIZUKU",
            // keeps its full id in the brackets.
            override fun toString(): String =
                id.getPermissionDisplayName(context) + " (" + id.removePrefix("android.permission.") + ")"
        }
    }
}

/** A permission request bound to the activity that asks; the companion builds the ones features need. */
class PermissionRequest(private val activity: Activity, private val requester: PermissionRequester) {
    /**
     * Asks through the requester with the stored activity.
     */
    fun request(): Single<SimpleResult> = requester.request(activity)

    companion object {
        @JvmStatic
        fun request(activity: Activity, requester: PermissionRequester): Single<SimpleResult> = requester.request(activity)

        /** Writing the debug log to storage. */
        @JvmStatic
        fun getForDebugLogging(context: Context): PermissionRequester = PermissionRequester.forStorage(context)

        // A record-audio request with the default request code.
        @JvmStatic
        fun getRecordAudio(activity: Activity) = PermissionRequest(activity, PermissionRequester.forRecordAudio(activity))
    }
}
