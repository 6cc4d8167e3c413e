package com.fenvolia.taskerm.util

import com.fenvolia.taskerm.action.system.DigitalAssistantStatus
import io.reactivex.Single
import io.reactivex.functions.Function
import net.ixletro.android.taskerm.AppUsageStatsChecks
import net.ixletro.android.taskerm.DoNotDisturbSettings
import net.ixletro.android.taskerm.ManifestPermissions
import net.ixletro.android.taskerm.MyAccessibilityService
import net.ixletro.android.taskerm.MyDeviceAdminReceiver

// The checks of PermissionChecksSupplier: each special permission and how to tell whether it is
// granted, the same tests PermissionRequester makes for them.

/** Puts each yes/no check into the map as a Single that runs it when subscribed. */
internal class PermissionCheckAdder(private val permissionsAndChecks: HashMap<String, Single<ShellOutcome>>) {
    fun add(permission: String, check: () -> Boolean) {
        permissionsAndChecks[permission] = Single.fromCallable<ShellOutcome> {
            if (check()) SuccessOutcome() else FailureOutcome("$permission is not granted")
        }
    }

    /** The check already in the map for the permission, if any. */
    fun get(permission: String): Single<ShellOutcome>? = permissionsAndChecks[permission]
}

/** Root access counts as granted when su ran; otherwise its error lines say why not. */
internal class RootAccessResultMapper(private val supplier: PermissionChecksSupplier) : Function<ShellResult, ShellOutcome> {
    override fun apply(result: ShellResult): ShellOutcome =
        if (result.isSuccess) SuccessOutcome()
        else FailureOutcome("No root access: " + result.failureMessage)
}

internal class NotificationAccessCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = DoNotDisturbSettings.isNotificationAccessGranted()
}

internal class DigitalAssistantCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = DigitalAssistantStatus.isEnabled(supplier.context)
}

internal class ManageStorageCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = hasStorageAccess()
}

internal class BackgroundLocationCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = supplier.context.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION")
}

internal class BodySensorsBackgroundCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = supplier.context.isPermissionGranted("android.permission.BODY_SENSORS_BACKGROUND")
}

internal class NotificationPolicyCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = DoNotDisturbSettings.isPolicyAccessGranted(supplier.context)
}

internal class BindDeviceAdminCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = MyDeviceAdminReceiver.isActive(supplier.context)
}

internal class ExactAlarmCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = supplier.context.canScheduleExactAlarms
}

internal class DrawOverlaysCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = ManifestPermissions.canDrawOverlays(supplier.context)
}

internal class PackageUsageStatsCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = AppUsageStatsChecks.isGranted(supplier.context)
}

internal class AccessibilityServiceCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = MyAccessibilityService.isEnabled()
}

internal class CallScreeningCheck(private val supplier: PermissionChecksSupplier) : () -> Boolean {
    override fun invoke(): Boolean = supplier.context.isCallScreeningEnabled
}

/**
 * A permission newer than the device counts as granted. Otherwise the check that was in the map
 * before this one decides, or, with none, the platform's own grant.
 */
internal class MinApiPermissionCheck(
    private val permission: String,
    adder: PermissionCheckAdder,
    private val supplier: PermissionChecksSupplier
) : () -> Boolean {
    private val previous = adder.get(permission)

    override fun invoke(): Boolean {
        val minApi = PermissionRequester.minApisPermissions[permission]
        if (minApi != null && SdkVersion.isBeforeApi(minApi)) return true
        return previous?.blockingGet()?.success ?: supplier.context.isPermissionGranted(permission)
    }
}
