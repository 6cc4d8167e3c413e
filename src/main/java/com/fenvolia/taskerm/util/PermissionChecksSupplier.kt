/*
 * Builds a fresh map on each call from permission name to a pending check whose result is a
 * ShellOutcome. The root and lights checks go into the map directly. All the other checks go
 * through a PermissionCheckAdder that wraps the same map, so its entries end up in the map that is
 * returned. Because `invoke` only delegates, an instance can be passed wherever a function
 * returning this map is expected.
 */
package com.fenvolia.taskerm.util

import android.content.Context
import io.reactivex.Single
import net.ixletro.android.taskerm.LightsPermission
import net.ixletro.android.taskerm.ManifestPermissions
import net.ixletro.android.taskerm.RootAccess

internal class PermissionChecksSupplier(private val requester: PermissionRequester) : (() -> HashMap<String, Single<ShellOutcome>>) {
    override fun invoke() = permissionChecks()

    /** The context the checks run in, the requester's. */
    val context: Context get() = requester.context

    fun permissionChecks(): HashMap<String, Single<ShellOutcome>> {
        val permissionsAndChecks = HashMap<String, Single<ShellOutcome>>()
        val permissionsBooleanChecks = PermissionCheckAdder(permissionsAndChecks)
        // The root check yields its own result type, so RootAccessResultMapper turns it into a
        // ShellOutcome before it is stored.
        permissionsAndChecks["android.permission.ACCESS_SUPERUSER"] = RootAccess.checkAccess(requester.context).map(RootAccessResultMapper(this))
        permissionsAndChecks["android.permission.SET_LIGHT"] = LightsPermission.checkAccess(requester.context)

        permissionsBooleanChecks.add("android.permission.NOTIFICATION_ACCESS", NotificationAccessCheck(this))
        permissionsBooleanChecks.add("android.permission.DIGITAL_ASSISTANT", DigitalAssistantCheck(this))
        // The all-files storage entry is added only when this SDK check says it is needed;
        // otherwise the key is absent from the map.
        if (SdkVersion.checks.needsAllFilesAccess()) {
            permissionsBooleanChecks.add(ManifestPermissions.MANAGE_EXTERNAL_STORAGE, ManageStorageCheck(this))
        }
        permissionsBooleanChecks.add("android.permission.ACCESS_BACKGROUND_LOCATION", BackgroundLocationCheck(this))
        permissionsBooleanChecks.add("android.permission.BODY_SENSORS_BACKGROUND", BodySensorsBackgroundCheck(this))
        permissionsBooleanChecks.add("android.permission.ACCESS_NOTIFICATION_POLICY", NotificationPolicyCheck(this))
        permissionsBooleanChecks.add("android.permission.BIND_DEVICE_ADMIN", BindDeviceAdminCheck(this))
        permissionsBooleanChecks.add("android.permission.SCHEDULE_EXACT_ALARM", ExactAlarmCheck(this))
        permissionsBooleanChecks.add("android.permission.DRAW_OVERLAYS", DrawOverlaysCheck(this))
        permissionsBooleanChecks.add("android.permission.PACKAGE_USAGE_STATS", PackageUsageStatsCheck(this))
        permissionsBooleanChecks.add("android.permission.BIND_ACCESSIBILITY_SERVICE", AccessibilityServiceCheck(this))
        permissionsBooleanChecks.add("android.permission.CALL_SCREENING", CallScreeningCheck(this))

        // Adds one check per key of `minApisPermissions`. Each check is given the adder as well as
        // the permission name.
        PermissionRequester.minApisPermissions.keys.forEach { permission ->
            permissionsBooleanChecks.add(permission, MinApiPermissionCheck(permission, permissionsBooleanChecks, this))
        }

        // The map returned is the one the adder wrote into, so it holds both the direct entries
        // and the added ones.
        return permissionsAndChecks
    }
}
