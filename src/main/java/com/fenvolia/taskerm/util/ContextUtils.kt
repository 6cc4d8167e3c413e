/*
 * Gathers static helpers, marked @JvmStatic for Java callers, over Android system services, the
 * package manager, secure settings, the clipboard and activity starts. Nothing is cached between
 * calls: each helper reads through the Context it is given, and the default shared preferences are
 * the only place it writes its own data (licence time, associated devices), under private keys.
 * Several members are aliases, or $default-style bridges that take a bit mask and a marker,
 * substitute a default for a set bit and then call the full method. Most lookups answer null,
 * false or an empty list when a service, package or component is missing.
 */
package com.fenvolia.taskerm.util

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.role.RoleManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.hardware.SensorManager
import android.hardware.biometrics.BiometricManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import android.os.Vibrator
import android.preference.PreferenceManager
import android.provider.Settings
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import com.fenvolia.taskerm.image.BitmapUtils
import io.reactivex.Completable
import io.reactivex.Single
import java.io.Serializable
import net.ixletro.android.taskerm.TaskerLog

/**
 * Context helpers: system services, packages and components, settings the app reads and writes,
 * keyboards, clipboard, and opening pages.
 */
@Suppress("DEPRECATION")
object ContextUtils {
    /** Broadcasts a command (and an optional value) inside the app for the monitor; gives back the command sent. */
    @JvmStatic @JvmOverloads
    fun sendCommandEvent(context: Context, command: String, value: String? = null): String {
        // setPackage limits delivery to this app's own receivers. A null value is still put as an
        // extra, which receivers read back as null.
        context.sendBroadcast(Intent("net.ixletro.android.taskerm.COMMAND").setPackage(context.packageName).putExtra("command", command).putExtra("value", value))
        return command
    }

    /**
     * Private keys in the default shared preferences.
     */
    private const val PREF_LAST_LICENSED_TIME = "lastLicensedTime"
    private const val PREF_ASSOCIATED_DEVICES = "associatedDevices"
    private const val PREF_IMPLICIT_INTENTS = "implicitIntents"
    /**
     * A key in the secure system settings, not in preferences: getCurrentKeyboardId reads it and
     * restoreKeyboard writes it.
     */
    private const val SELECTED_INPUT_METHOD_SUBTYPE = "selected_input_method_subtype"

    private fun preferences(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    // System services; null where the device has none.
    @JvmStatic fun getUserManager(context: Context): UserManager? = context.getSystemService(UserManager::class.java)
    @JvmStatic fun getMediaProjectionManager(context: Context): MediaProjectionManager? = context.getSystemService(MediaProjectionManager::class.java)
    @JvmStatic fun getLocationManager(context: Context): LocationManager? = context.getSystemService(LocationManager::class.java)
    @JvmStatic fun getAudioManager(context: Context): AudioManager? = context.getSystemService(AudioManager::class.java)
    @JvmStatic fun getAlarmManager(context: Context): AlarmManager? = context.getSystemService(AlarmManager::class.java)
    @JvmStatic fun getNfcManager(context: Context): NfcManager? = context.getSystemService(NfcManager::class.java)
    @JvmStatic fun getCompanionDeviceManager(context: Context): CompanionDeviceManager? = context.getSystemService(CompanionDeviceManager::class.java)
    @JvmStatic fun getRoleManager(context: Context): RoleManager? = context.getSystemService(RoleManager::class.java)
    @JvmStatic fun getTelecomManager(context: Context): TelecomManager? = context.getSystemService(TelecomManager::class.java)
    @JvmStatic fun getSensorManager(context: Context): SensorManager? = context.getSystemService(SensorManager::class.java)
    @JvmStatic fun getTelephonyManager(context: Context): TelephonyManager? = context.getSystemService(TelephonyManager::class.java)
    @JvmStatic fun getPowerManager(context: Context): PowerManager? = context.getSystemService(PowerManager::class.java)
    @JvmStatic fun getVibrator(context: Context): Vibrator? = context.getSystemService(Vibrator::class.java)

    /**
     * The SDK level the app targets, not the one the device runs.
     */
    @JvmStatic fun getTargetApi(context: Context): Int = context.applicationInfo.targetSdkVersion

    /**
     * Masking uiMode keeps only the night bits, so an undefined night mode counts as not dark.
     */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    // Packages and components

    @JvmStatic
    fun getPackageInfo(context: Context, packageName: String?, flags: Int): PackageInfo? = try {
        // A null packageName means this app's own package.
        context.packageManager.getPackageInfo(packageName ?: context.packageName, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        // A package that isn't installed gives null; isAppInstalled relies on this.
        null
    }

    /**
     * When bit 2 of the mask is set, flags is replaced by 0 before the lookup.
     */
    @JvmStatic
    fun `getPackageInfo$default`(context: Context, packageName: String?, flags: Int, mask: Int, marker: Any?): PackageInfo? =
        getPackageInfo(context, packageName, if (mask and 2 != 0) 0 else flags)

    /**
     * A null name is answered false without asking the package manager.
     */
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean = packageName != null && getPackageInfo(context, packageName, 0) != null

    /** This app's own name. */
    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The label of an installed app, or fallback (by default the package name) if it isn't installed. */
    @JvmStatic
    fun getAppName(context: Context, packageName: String?, fallback: String?): String? =
        packageName?.let { getAppLabel(context.packageManager, it) } ?: fallback

    /**
     * When bit 2 of the mask is set, the fallback becomes packageName itself, so an app that isn't
     * installed is shown by its package name.
     */
    @JvmStatic
    fun getAppName(context: Context, packageName: String?, fallback: String?, mask: Int, marker: Any?): String? =
        getAppName(context, packageName, if (mask and 2 != 0) packageName else fallback)

    /**
     * Routes to the mask-taking getAppName, which resolves the defaults.
     */
    @JvmStatic
    fun `getAppLabel$default`(context: Context, packageName: String?, fallback: String?, mask: Int, marker: Any?): String? =
        getAppName(context, packageName, fallback, mask, marker)

    @JvmStatic
    fun getAppLabel(packageManager: PackageManager, packageName: String): String? = try {
        packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * Returns the label of a service, or of an activity if no service matches the name; null when
     * neither exists.
     */
    @JvmStatic
    fun getComponentLabel(context: Context, component: ComponentName): String? {
        val pm = context.packageManager
        return try {
            // MATCH_DISABLED_COMPONENTS lets disabled components still report their labels.
            pm.getServiceInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).loadLabel(pm).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            try {
                pm.getActivityInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }

    /** An activity's icon ("package" plus class in the label), or the app's, drawn at the given size. */
    @JvmStatic
    fun getAppIcon(context: Context, info: TagPackageInfo): Bitmap? {
        val pm = context.packageManager
        val drawable = try {
            // A package or activity that isn't found returns null from the whole method, straight
            // from inside the try expression.
            info.label?.let { pm.getActivityIcon(ComponentName(info.packageName, it)) } ?: pm.getApplicationIcon(info.packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val bitmap = BitmapUtils.toBitmap(drawable)
        // smallIconId is used as the width and largeIconId as the height, and the bitmap is
        // resized only when both are set.
        val width = info.smallIconId
        val height = info.largeIconId
        return if (width != null && height != null) BitmapUtils.resize(bitmap, width, height) else bitmap
    }

    /**
     * Flags 0 leave out MATCH_DEFAULT_ONLY, so activities without CATEGORY_DEFAULT are listed too.
     */
    @JvmStatic
    fun getActivityInfos(context: Context, action: String): List<ActivityInfo> =
        context.packageManager.queryIntentActivities(Intent(action), 0).map { it.activityInfo }

    @JvmStatic
    fun getActivitiesForAction(context: Context, action: String): List<ActivityInfo> = getActivityInfos(context, action)

    @JvmStatic
    fun getServicesForAction(context: Context, action: String): List<ServiceInfo> =
        context.packageManager.queryIntentServices(Intent(action), 0).map { it.serviceInfo }

    /**
     * fromAction defers the change until the Completable is subscribed. DONT_KILL_APP keeps this
     * app's process running, and enabled=false sets DISABLED, never DEFAULT.
     */
    @JvmStatic
    fun setComponentEnabled(context: Context, componentClass: Class<*>, enabled: Boolean): Completable = Completable.fromAction {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, componentClass),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /** Enabled by its setting, or, with the default setting, by its manifest. */
    @JvmStatic
    fun isComponentEnabled(context: Context, component: ComponentName): Boolean {
        val pm = context.packageManager
        return try {
            // An explicit ENABLED is true and DISABLED (or any other state) is false. DEFAULT
            // falls back to the manifest, which is looked up as a service. For a component that
            // isn't a service, that lookup throws and the catch answers false.
            when (pm.getComponentEnabledSetting(component)) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> pm.getServiceInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).isEnabled
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /** A running service, or an accessibility service that the system has bound. */
    @JvmStatic
    fun isComponentRunning(context: Context, component: ComponentName): Boolean {
        // Int.MAX_VALUE asks for as many entries as the system will return; a missing service
        // gives an empty list.
        val running = context.getSystemService(ActivityManager::class.java)?.getRunningServices(Int.MAX_VALUE).orEmpty()
        if (running.any { it.service == component }) return true
        val bound = context.getSystemService(AccessibilityManager::class.java)
            ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).orEmpty()
        // Accessibility entries carry no ComponentName, so one is built from the package and class
        // name of the resolved service.
        return bound.any { ComponentName(it.resolveInfo.serviceInfo.packageName, it.resolveInfo.serviceInfo.name) == component }
    }

    @JvmStatic
    fun openAppInstallPage(context: Context, packageName: String) {
        // The market: scheme opens a store app's page for the package; NEW_TASK is needed because
        // the context may not be an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun launchApp(context: Context, packageName: String) {
        // When the package has no launchable activity, nothing is started and no error is raised.
        context.packageManager.getLaunchIntentForPackage(packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Opens the user's mail app with a new message; to may be null to let the user fill it in. */
    @JvmStatic
    fun sendEmail(context: Context, subject: String?, text: String?, to: String?) {
        // A null recipient leaves the address as plain "mailto:", so the mail app opens with no
        // recipient filled in.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to ?: "")))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        // subject doubles as the chooser's title.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Runs block on the context when it is an activity; fails otherwise. */
    @JvmStatic
    fun <T> withActivity(context: Context, block: (Activity) -> Single<T>): Single<T> =
        if (context is Activity) block(context) else Single.error(IllegalStateException("Not an activity: $context"))

    @JvmStatic
    fun getDaysSinceInstall(context: Context): Long {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        // Integer division floors, so an install 3.5 days ago gives 3; 86400000 is the number of
        // milliseconds in a day.
        return (System.currentTimeMillis() - installed) / 86400000L
    }

    /** The component of the activity that most recently came to the foreground (needs usage access). */
    @JvmStatic
    fun getCurrentComponent(context: Context): ComponentName? {
        val usageStats = context.getSystemService(UsageStatsManager::class.java) ?: return null
        val now = System.currentTimeMillis()
        // Only the last hour of events is scanned, so an app that came to the front earlier than
        // that is not found.
        val events = usageStats.queryEvents(now - 3600000L, now)
        // One Event object is reused, and each getNextEvent overwrites it, so its values are
        // copied into a new ComponentName at once.
        val event = UsageEvents.Event()
        var component: ComponentName? = null
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            // The loop keeps overwriting component, so the latest foreground move within the hour
            // wins; with no such event the result is null.
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND && event.className != null) {
                component = ComponentName(event.packageName, event.className)
            }
        }
        return component
    }

    // Notification icons: the app's icon, or the system's default app icon when it has none.
    @JvmStatic
    fun getNotificationIcon(context: Context): Int = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon

    /**
     * Alias kept for callers that use this name.
     */
    @JvmStatic
    fun getDefaultNotificationIcon(context: Context): Int = getNotificationIcon(context)

    // Broadcast receivers

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean): Intent? =
        if (Build.VERSION.SDK_INT >= 33) {
            // The exported flag exists from API 33 on; earlier versions register without it.
            context.registerReceiver(receiver, filter, if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }

    /**
     * When bit 4 of the mask is set, exported becomes false before registering.
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean, mask: Int, marker: Any?): Intent? =
        registerReceiver(context, receiver, filter, if (mask and 4 != 0) false else exported)

    @JvmStatic
    fun `registerReceiver$default`(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean, mask: Int, marker: Any?): Intent? =
        registerReceiver(context, receiver, filter, exported, mask, marker)

    @JvmStatic
    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        // Unlike the unregisterBroadcastReceiver extension, this passes on the
        // IllegalArgumentException that a receiver which isn't registered causes.
        context.unregisterReceiver(receiver)
    }

    // Content providers and resources

    /** Rows as column name to value (Long, Double, String, ByteArray or null), at most limit rows. */
    @JvmStatic
    fun queryContentProvider(
        context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?, projection: Array<String>?, limit: Int, sortOrder: String?
    ): List<HashMap<String, Serializable?>> {
        val rows = ArrayList<HashMap<String, Serializable?>>()
        // A null cursor gives an empty list, and use closes the cursor afterwards.
        context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
            while (rows.size < limit && cursor.moveToNext()) {
                val row = HashMap<String, Serializable?>()
                for (i in 0 until cursor.columnCount) {
                    // Each value keeps its column's storage type; for example, an INTEGER 5
                    // becomes Long 5 and a FLOAT 1.5 becomes Double 1.5, while text falls to
                    // getString.
                    row[cursor.getColumnName(i)] = when (cursor.getType(i)) {
                        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                        Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                        Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                        Cursor.FIELD_TYPE_NULL -> null
                        else -> cursor.getString(i)
                    }
                }
                rows.add(row)
            }
        }
        return rows
    }

    /**
     * Alias of queryContentProvider with the same arguments.
     */
    @JvmStatic
    fun query(
        context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?, projection: Array<String>?, limit: Int, sortOrder: String?
    ): List<HashMap<String, Serializable?>> = queryContentProvider(context, uri, selection, selectionArgs, projection, limit, sortOrder)

    @JvmStatic
    fun readRawResource(context: Context, resId: Int): String? = try {
        // The whole resource is read as UTF-8 text, Kotlin's default for bufferedReader.
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        // Any failure, including an id with no raw resource behind it, yields null.
        null
    }

    /**
     * Returns 0 when this package has no string resource by that name.
     */
    @JvmStatic
    fun getStringResourceId(context: Context, name: String): Int = context.resources.getIdentifier(name, "string", context.packageName)

    // Permissions and roles

    @JvmStatic
    fun canWriteSecureSettings(context: Context): Boolean =
        context.checkSelfPermission(android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasWriteSecureSettings(context: Context): Boolean = canWriteSecureSettings(context)

    /** Turning accessibility services on and off means writing a secure setting. */
    @JvmStatic
    fun isAccessibilityPermissionGranted(context: Context): Boolean = canWriteSecureSettings(context)

    /**
     * With no RoleManager available, the answer is false.
     */
    @JvmStatic
    fun hasCallScreeningRole(context: Context): Boolean = getRoleManager(context)?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) ?: false

    @JvmStatic
    fun supportsBiometricAuthentication(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29, enrolled biometrics are required.
            context.getSystemService(BiometricManager::class.java)?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        } else {
            // Before API 29, only the presence of fingerprint hardware is checked, not whether a
            // finger is enrolled.
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        }

    // Accessibility services

    /** The raw secure setting: flattened components joined by ":". */
    @JvmStatic
    fun getEnabledAccessibilityServices(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)

    /**
     * For example, "a/.S:b/c.T" gives two components. An empty or null value, or pieces that can't
     * be parsed, are dropped, which leaves an empty list.
     */
    @JvmStatic
    fun toComponentNames(value: String?): List<ComponentName> =
        value?.split(':')?.mapNotNull { ComponentName.unflattenFromString(it) } ?: emptyList()

    @JvmStatic
    fun getAccessibilityServiceList(context: Context): List<AccessibilityServiceInfo> =
        context.getSystemService(AccessibilityManager::class.java)?.installedAccessibilityServiceList.orEmpty()

    @JvmStatic
    fun hasFeedbackType(context: Context, component: ComponentName): Boolean =
        getAccessibilityServiceList(context).firstOrNull {
            // A component that isn't installed as an accessibility service gives false; otherwise
            // the answer is whether it declares any feedback type.
            ComponentName(it.resolveInfo.serviceInfo.packageName, it.resolveInfo.serviceInfo.name) == component
        }?.let { it.feedbackType != 0 } ?: false

    // Connectivity and location

    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean = context.applicationContext.getSystemService(WifiManager::class.java)?.isWifiEnabled ?: false

    @JvmStatic
    fun setWifiEnabled(context: Context, enabled: Boolean) {
        context.applicationContext.getSystemService(WifiManager::class.java)?.setWifiEnabled(enabled)
    }

    /** Null when the state can't be read. */
    @JvmStatic
    fun isMobileDataEnabled(context: Context): Boolean? = try {
        // A missing telephony service also yields null, since the safe call returns nothing.
        getTelephonyManager(context)?.isDataEnabled
    } catch (e: SecurityException) {
        null
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= 28) {
            getLocationManager(context)?.isLocationEnabled ?: false
        } else {
            // Before API 28, every location mode other than OFF counts as enabled.
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
        }

    /**
     * Alias of isLocationEnabled.
     */
    @JvmStatic
    fun isLocationOn(context: Context): Boolean = isLocationEnabled(context)

    // Users and profiles

    @JvmStatic
    fun findUserProfile(context: Context, matcher: (UserHandle) -> Boolean): UserHandle? =
        getUserManager(context)?.userProfiles?.firstOrNull { matcher(it) }

    /** The first profile of this user other than the user itself. */
    @JvmStatic
    fun getWorkProfile(context: Context): UserHandle? = findUserProfile(context) { it != Process.myUserHandle() }

    @JvmStatic
    fun isWorkProfileAvailable(context: Context): Boolean {
        // With no second profile, or no UserManager, the answer is false.
        val profile = getWorkProfile(context) ?: return false
        val userManager = getUserManager(context) ?: return false
        // The profile must be running and not in quiet mode, the state in which the user has
        // paused it.
        return userManager.isUserRunning(profile) && !userManager.isQuietModeEnabled(profile)
    }

    // Companion devices

    @JvmStatic
    fun getAssociatedDevices(context: Context): List<String> = getCompanionDeviceManager(context)?.associations.orEmpty()

    @JvmStatic
    fun saveAssociatedDevices(context: Context, devices: List<String>) {
        // Stored as a set, so the list's order and any duplicates are lost.
        preferences(context).edit().putStringSet(PREF_ASSOCIATED_DEVICES, devices.toSet()).apply()
    }

    // Keyboards: ids are the secure settings' flattened input method components.

    @JvmStatic
    fun getCurrentKeyboard(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)

    /** The selected subtype of the current keyboard, if any. */
    @JvmStatic
    fun getCurrentKeyboardId(context: Context): Int? = try {
        // A subtype setting that isn't present yields null rather than an exception.
        Settings.Secure.getInt(context.contentResolver, SELECTED_INPUT_METHOD_SUBTYPE)
    } catch (e: Settings.SettingNotFoundException) {
        null
    }

    /** The user's own keyboard: the previous one if it isn't this app's, else the first enabled one that isn't. */
    @JvmStatic
    fun getKeyboardSettingsId(context: Context, previousKeyboardId: String?): String? {
        // Ownership is decided by the package of the flattened component; an id that can't be
        // parsed counts as not this app's.
        fun isOwn(id: String) = ComponentName.unflattenFromString(id)?.packageName == context.packageName
        // For example, "com.other/.Ime" is returned directly. A null id, or one of this app's own
        // keyboards, falls through to the enabled list, and the result is null when every enabled
        // keyboard belongs to this app.
        if (previousKeyboardId != null && !isOwn(previousKeyboardId)) return previousKeyboardId
        return context.getSystemService(InputMethodManager::class.java)?.enabledInputMethodList
            ?.map { it.id }?.firstOrNull { !isOwn(it) }
    }

    @JvmStatic
    fun setCurrentKeyboard(context: Context, keyboardId: String) {
        // Writing secure settings needs WRITE_SECURE_SETTINGS, which canWriteSecureSettings
        // checks; without it the platform throws a SecurityException.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboardId)
    }

    @JvmStatic
    fun restoreKeyboard(context: Context, keyboardId: String?, subtypeId: Int?) {
        // The keyboard is set before its subtype, and a null part leaves that setting unchanged.
        if (keyboardId != null) setCurrentKeyboard(context, keyboardId)
        if (subtypeId != null) Settings.Secure.putInt(context.contentResolver, SELECTED_INPUT_METHOD_SUBTYPE, subtypeId)
    }

    // Clipboard

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        // The text serves as both the clip's label and its content.
        context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * Only the first item is read, and coerceToText turns a URI or intent item into text; an empty
     * clip or a missing clipboard gives null.
     */
    @JvmStatic
    fun getClipboardText(context: Context): String? =
        context.getSystemService(ClipboardManager::class.java)?.primaryClip
            ?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()

    @JvmStatic
    fun getClipItems(clipData: ClipData): List<ClipData.Item> = (0 until clipData.itemCount).map { clipData.getItemAt(it) }

    // Pages

    /**
     * Opens a URL with ACTION_VIEW: inApp asks the browser for an in-app (custom) tab, chooser
     * lets the user pick the app, newTask starts it in a new task (always so outside an activity).
     */
    @JvmStatic
    fun openUrl(context: Context, url: String, inApp: Boolean = true, chooser: Boolean = false, newTask: Boolean = false) {
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (inApp) {
            // The presence of the Custom Tabs session extra, even with a null binder, is what
            // marks the view intent as a request for a custom tab.
            intent.putExtras(Bundle().apply { putBinder("android.support.customtabs.extra.SESSION", null) })
        }
        // The extras were added to the inner view intent before this wrap, so they still reach the
        // browser through the chooser.
        if (chooser) intent = Intent.createChooser(intent, null)
        // The flag goes on the outer intent, the chooser when one is used, since that is the one
        // started from here.
        if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Set bits 2, 4 and 8 of the mask reset inApp to true, chooser to false and newTask to false.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String, inApp: Boolean, chooser: Boolean, newTask: Boolean, mask: Int, marker: Any?) =
        openUrl(context, url, if (mask and 2 != 0) true else inApp, if (mask and 4 != 0) false else chooser, if (mask and 8 != 0) false else newTask)

    // Licence: the time of the last check that found the app licensed. Nothing is ever skipped.

    @JvmStatic
    fun getTaskerApp(context: Context): TaskerApp = context.applicationContext as TaskerApp

    /**
     * Returns a constant, whatever the context.
     */
    @JvmStatic
    fun shouldSkipLicenseCheck(context: Context): Boolean = false

    @JvmStatic
    fun hideLicenseDialogs(context: Context): Boolean = false

    /**
     * Starts what a configured action names: an intent URI ("intent:...") or an activity action;
     * a failure is only logged.
     */
    @JvmStatic
    fun startTaskAction(context: Context, action: String) {
        try {
            // A string starting with "intent:" is parsed as a full intent URI with its action,
            // data and extras; anything else becomes a bare intent with that action.
            val intent = if (action.startsWith("intent:")) Intent.parseUri(action, Intent.URI_INTENT_SCHEME) else Intent(action)
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // Any failure, such as a URI that can't be parsed or no matching activity, is only
            // logged, and the caller carries on.
            TaskerLog.warn("ContextUtils", "can't start action $action: ${e.message}")
        }
    }

    /** Whether task shortcuts address the app by action and data only (set in the preferences; off by default). */
    @JvmStatic
    fun shouldUseImplicitIntents(context: Context): Boolean = preferences(context).getBoolean(PREF_IMPLICIT_INTENTS, false)

    /**
     * Returns 0 when no time has been saved yet.
     */
    @JvmStatic
    fun getLastLicensedTime(context: Context): Long = preferences(context).getLong(PREF_LAST_LICENSED_TIME, 0L)

    @JvmStatic
    fun saveLastLicensedTime(context: Context, time: Long) {
        // apply writes in the background, so the method returns before the value reaches disk.
        preferences(context).edit().putLong(PREF_LAST_LICENSED_TIME, time).apply()
    }

    // Main screen

    @JvmStatic
    fun hasCustomIcon(context: Context): Boolean = net.ixletro.android.taskerm.IconUtils.getStatusBarIconName(context) != null

    /** Starts the intent's activity, in a new task when the context isn't an activity. */
    @JvmStatic
    fun startActivity(context: Context, intentToStart: IntentToStart) {
        val intent = intentToStart.intent
        // The flag is added to the intent that intentToStart holds, so that object keeps it
        // afterwards.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Opens the support page in an outside browser, in a new task.
     */
    @JvmStatic
    fun openPatreon(context: Context) = openUrl(context, "https://support.example/app", inApp = false, newTask = true)

    @JvmStatic
    fun openSettingsScreen(activity: Activity) {
        // An explicit intent to the app's own Settings activity, started from the given activity
        // without new-task flags.
        activity.startActivity(Intent(activity, net.ixletro.android.taskerm.Settings::class.java))
    }

    /** A popup menu needs a shown window to anchor to. */
    @JvmStatic
    fun canShowPopupMenu(activity: Activity): Boolean = !activity.isFinishing && activity.window?.decorView?.windowToken != null

    /**
     * Before a floating view is shown: asks for the draw-over-other-apps permission when it is
     * missing and waits for the answer.
     */
    @JvmStatic
    fun ensureReady(context: Context) {
        if (!net.ixletro.android.taskerm.ManifestPermissions.canDrawOverlays(context)) {
            // blockingGet blocks the calling thread until the request activity finishes, and any
            // failure of that request is thrown from here.
            com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions().run(context).blockingGet()
        }
    }

    /**
     * The app's own accessibility service while it runs, so a rewrite of the enabled services
     * setting keeps it on.
     */
    @JvmStatic
    fun getAccessibilityServicesToEnable(context: Context): List<ComponentName> =
        if (net.ixletro.android.taskerm.MyAccessibilityService.isRunning())
            /**
             * While the service is not running, the list is empty, so nothing of this app is
             * added.
             */
            listOf(ComponentName(context, net.ixletro.android.taskerm.MyAccessibilityService::class.java))
        else emptyList()
    /**
     * True when this app's version code is at least minVersionCode. Otherwise the feature's title
     * and explanation are shown with an offer to open url, the activity finishes once the dialog
     * is answered, and false is returned.
     */
    @JvmStatic
    fun askToUpdateTaskerIfTooOld(activity: Activity, minVersionCode: Int, titleRes: Int, textRes: Int, url: String): Boolean {
        // Reads the versionCode of this app's own package; when the package info is missing, the
        // code counts as 0 and the check fails.
        @Suppress("DEPRECATION")
        val versionCode = getPackageInfo(activity, activity.packageName, 0)?.versionCode ?: 0
        // At or above the minimum, no dialog is shown.
        if (versionCode >= minVersionCode) return true
        // The dialog is asynchronous, so the method returns false at once. Only a positive answer
        // opens url outside the app, but every answer, and any error, finishes the activity.
        com.fenvolia.taskerm.dialog.DialogHelper.displayQuestion(activity, titleRes, textRes).subscribe({ answer ->
            if (answer.isPositive) openUrl(activity, url, inApp = false, newTask = true)
            activity.finish()
        }, { activity.finish() })
        return false
    }
}
