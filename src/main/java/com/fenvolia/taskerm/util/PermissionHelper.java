/*
 * Maps permission identifiers to readable names, to notification handlers and to interactive
 * request flows. getPermissionDisplayName looks a name up in a resource table or derives it from
 * the identifier, and the list and set overloads map, deduplicate and sort those names.
 * createHandlerForPermission picks a NotificationIntentConfig per identifier and falls back to a
 * NormalPermissionHandler. requestPermissionFromDialog returns a Single that either shows a
 * permission-specific explanation dialog, which the mapper classes turn into success, or asks
 * first and then runs a GenericActionActivity, with failures turned into SimpleResultError values
 * by ErrorToResultMapper. No state is kept between calls.
 */
package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.fenvolia.oldtaskercompat.CompatExtensionsKt;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.genericaction.GenericActionActivity;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestAccessibilityAccess;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestAppUsageStatsAccess;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestCallScreeningAccess;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDeviceAdmin;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDigitalAssistantPermission;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDoNotDisturbAccess;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestManageExternalStorageAccess;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNormalPermissions;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNotificationAccess;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestRoot;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestSystemPermissions;
import com.fenvolia.taskerm.genericaction.GenericActionActivityScheduleExactAlarm;
import com.fenvolia.taskerm.notification.AccessibilityPermissionHandler;
import com.fenvolia.taskerm.notification.AdbWifiPermissionHandler;
import com.fenvolia.taskerm.notification.AppUsageStatsPermissionHandler;
import com.fenvolia.taskerm.notification.CallScreeningPermissionHandler;
import com.fenvolia.taskerm.notification.DeviceAdminPermissionHandler;
import com.fenvolia.taskerm.notification.DeviceOwnerPermissionHandler;
import com.fenvolia.taskerm.notification.DigitalAssistantPermissionHandler;
import com.fenvolia.taskerm.notification.DoNotDisturbPermissionHandler;
import com.fenvolia.taskerm.notification.DrawOverlayPermissionHandler;
import com.fenvolia.taskerm.notification.DumpPermissionHandler;
import com.fenvolia.taskerm.notification.ExactAlarmPermissionHandler;
import com.fenvolia.taskerm.notification.GenericActionRequestShizukuPermission;
import com.fenvolia.taskerm.notification.ManageExternalStorageAction;
import com.fenvolia.taskerm.notification.MediaKeyHelpAction;
import com.fenvolia.taskerm.notification.ModifyQuietModeHelpAction;
import com.fenvolia.taskerm.notification.NormalPermissionHandler;
import com.fenvolia.taskerm.notification.NotificationIntentConfig;
import com.fenvolia.taskerm.notification.NotificationListenerSettingsAction;
import com.fenvolia.taskerm.notification.ReadLogsPermissionHandler;
import com.fenvolia.taskerm.notification.RootPermissionHandler;
import com.fenvolia.taskerm.notification.SecureSettingsPermissionHandler;
import com.fenvolia.taskerm.notification.ShizukuPermissionHandler;
import com.fenvolia.taskerm.notification.VolumeKeyPermissionHandler;
import com.fenvolia.taskerm.notification.WriteSettingsPermissionHandler;
import com.fenvolia.taskerm.dialog.DialogRunner;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.ixletro.android.taskerm.PermissionNames;
import net.ixletro.android.taskerm.R;

public final class PermissionHelper {
    /**
     * Produces the value emitted when a permission request is declined: "Missing permission: "
     * followed by the argument, for example "Missing permission: Call screening".
     */
    public static final SimpleResultError createPermissionError(String permission) {
        return createMissingPermissionError(permission);
    }

    /**
     * permission selects the dialog and the request screen, while permissionName is only shown to
     * the user and put into the cancel error; permission must not be null, because
     * requestPermissionFromDialog switches on it.
     */
    public static final Single requestPermissionWithDialog(String permission, Activity activity, String permissionName) {
        return requestPermissionFromDialog(permission, activity, permissionName);
    }

    /**
     * The argument named permission is inserted verbatim into the missing-permissions message and
     * is not passed through getPermissionDisplayName, so a raw identifier is shown as it is; the
     * boolean is whatever DialogRunner.show returns.
     */
    public static final boolean showPermissionRequest(String permission, Context context) {
        return showMissingPermissionDialog(permission, context);
    }

    /**
     * Builds a new handler object on each call; any identifier that createHandlerForPermission
     * does not match, including unknown ones, gets a NormalPermissionHandler.
     */
    public static final NotificationIntentConfig createPermissionHandler(String permission, Context context) {
        return createHandlerForPermission(permission, context);
    }

    /**
     * Both arguments must be non-null. Known identifiers resolve to a localized string resource,
     * and several identifiers share one resource, so different permissions can yield the same
     * name.
     */
    public static final String getPermissionDisplayName(String permission, Context context) {
        Intrinsics.checkParameterIsNotNull(permission, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The table is rebuilt on every call. Adding an entry here only changes the displayed
        // name; the handler and the request flow are chosen separately in
        // createHandlerForPermission and requestPermissionFromDialog.
        HashMap javaHashMap = new HashMap();
        javaHashMap.put("android.permission.WRITE_SETTINGS", Integer.valueOf(R.string.permission_WRITE_SETTINGS));
        javaHashMap.put("android.permission.DRAW_OVERLAYS", Integer.valueOf(R.string.permission_DRAW_OVERLAYS));
        // SYSTEM_ALERT_WINDOW shares the DRAW_OVERLAYS text, just as both identifiers are routed
        // to the same overlay handler and the same request action below.
        javaHashMap.put("android.permission.SYSTEM_ALERT_WINDOW", Integer.valueOf(R.string.permission_DRAW_OVERLAYS));
        javaHashMap.put("android.permission.WRITE_SECURE_SETTINGS", Integer.valueOf(R.string.permission_WRITE_SECURE_SETTINGS));
        javaHashMap.put("android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER", Integer.valueOf(R.string.SET_VOLUME_KEY_LONG_PRESS_LISTENER));
        javaHashMap.put("android.permission.MODIFY_QUIET_MODE", Integer.valueOf(R.string.MODIFY_QUIET_MODE));
        javaHashMap.put("android.permission.SET_MEDIA_KEY_LISTENER", Integer.valueOf(R.string.SET_MEDIA_KEY_LISTENER));
        javaHashMap.put("android.permission.DUMP", Integer.valueOf(R.string.DUMP));
        javaHashMap.put("android.permission.READ_LOGS", Integer.valueOf(R.string.READ_LOGS));
        javaHashMap.put("android.permission.NOTIFICATION_ACCESS", Integer.valueOf(R.string.permission_NOTIFICATION_ACCESS));
        javaHashMap.put("android.permission.DIGITAL_ASSISTANT", Integer.valueOf(R.string.permission_DIGITAL_ASSISTANT));
        javaHashMap.put("android.permission.ACCESS_NOTIFICATION_POLICY", Integer.valueOf(R.string.permission_ACCESS_NOTIFICATION_POLICY));
        javaHashMap.put("android.permission.BIND_DEVICE_ADMIN", Integer.valueOf(R.string.permission_DEVICE_ADMIN));
        javaHashMap.put("android.permission.SCHEDULE_EXACT_ALARM", Integer.valueOf(R.string.permission_SCHEDULE_EXACT_ALARM));
        javaHashMap.put("android.permission.ACCESS_SUPERUSER", Integer.valueOf(R.string.permission_ROOT));
        javaHashMap.put("android.permission.ADB_WIFI", Integer.valueOf(R.string.permission_ADB_WIFI));
        javaHashMap.put("rikka.shizuku.permission.USE_SHIZUKU", Integer.valueOf(R.string.shizuku));
        javaHashMap.put("android.permission.DEVICE_OWNER", Integer.valueOf(R.string.permission_DEVICE_OWNER));
        javaHashMap.put("android.permission.PACKAGE_USAGE_STATS", Integer.valueOf(R.string.permission_PACKAGE_USAGE_STATS));
        javaHashMap.put("android.permission.BIND_ACCESSIBILITY_SERVICE", Integer.valueOf(R.string.permission_ACCESSIBILITY_BIND_PERMISSION));
        javaHashMap.put(PermissionNames.storagePermission, Integer.valueOf(R.string.access_storage));
        javaHashMap.put(PermissionNames.otherStoragePermission, Integer.valueOf(R.string.access_storage));
        javaHashMap.put("android.permission.CALL_PHONE", Integer.valueOf(R.string.start_phone_call));
        javaHashMap.put(PermissionNames.activityRecognitionPermission, Integer.valueOf(R.string.recognize_your_physical_activity));
        // Worked fallback: android.permission.CALL_SCREENING has no entry, so the prefix is
        // dropped (CALL_SCREENING), underscores become spaces (CALL SCREENING), the text is
        // lower-cased with Locale.ROOT (call screening) and the first letter is capitalized,
        // giving Call screening; Locale.ROOT keeps the lower-casing independent of the device
        // language.
        Integer num = (Integer) javaHashMap.get(permission);
        // Unknown permissions are shown as their name without the Android prefix, with spaces instead of underscores
        return num != null ? ResourceStrings.getString(num.intValue(), context, new Object[0]) : StringUtils.capitalizeFirst(CompatExtensionsKt.toLowerIn(StringsKt.replace(StringUtils.removePrefix(permission, "android.permission."), "_", " ", false), Locale.ROOT));
    }

    /**
     * Copies the set into a list and reuses the list overload, so the result is sorted and
     * duplicate-free whatever the set's iteration order.
     */
    public static final List<String> getPermissionDisplayNames(Set<String> set, Context context) {
        Intrinsics.checkParameterIsNotNull(set, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        return getPermissionDisplayNames(CollectionsKt.toList(set), context);
    }

    /**
     * Maps each identifier to its display name, then removes duplicate names and sorts. For
     * example, [android.permission.SYSTEM_ALERT_WINDOW, android.permission.DRAW_OVERLAYS] yields a
     * single entry because both use the same resource; an empty list gives an empty list.
     */
    public static final List<String> getPermissionDisplayNames(List<String> permissions, Context context) {
        Intrinsics.checkParameterIsNotNull(permissions, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        List<String> source = permissions;
        // Exactly one name is added per input, so the input size serves as the initial capacity.
        Collection displayNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (Object item : source) {
            displayNames.add(getPermissionDisplayName((String) item, context));
        }
        // Deduplication and sorting compare the localized strings, so the order follows the
        // displayed text, not the identifiers.
        return CollectionsKt.sorted(CollectionsKt.distinct((List) displayNames));
    }

    /**
     * Tests identifiers in sequence and returns on the first match; each result is a
     * NotificationIntentConfig built with the given context. The sequence mirrors the action
     * selection inside requestPermissionFromDialog, so a new permission needs a branch in both to
     * be handled consistently.
     */
    private static final NotificationIntentConfig createHandlerForPermission(String permission, Context context) {
        if (Intrinsics.areEqual(permission, (Object) "android.permission.WRITE_SECURE_SETTINGS")) {
            return new SecureSettingsPermissionHandler(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER")) {
            return new VolumeKeyPermissionHandler(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.MODIFY_QUIET_MODE")) {
            return new ModifyQuietModeHelpAction(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.SET_MEDIA_KEY_LISTENER")) {
            return new MediaKeyHelpAction(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.DUMP")) {
            return new DumpPermissionHandler(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.READ_LOGS")) {
            return new ReadLogsPermissionHandler(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.WRITE_SETTINGS")) {
            return new WriteSettingsPermissionHandler(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.DRAW_OVERLAYS") || Intrinsics.areEqual(permission, (Object) "android.permission.SYSTEM_ALERT_WINDOW")) {
            return new DrawOverlayPermissionHandler(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.NOTIFICATION_ACCESS")) {
            return new NotificationListenerSettingsAction(context);
        }
        if (Intrinsics.areEqual(permission, (Object) "android.permission.DIGITAL_ASSISTANT")) {
            return new DigitalAssistantPermissionHandler(context);
        }
        // For the storage identifier from PermissionNames, the handler depends on the platform: a
        // dedicated manage-storage action when SdkVersion reports support, otherwise the same kind
        // of NormalPermissionHandler used for ordinary permissions.
        if (Intrinsics.areEqual(permission, (Object) PermissionNames.manageStoragePermission)) {
            if (SdkVersion.checks.supportsManageExternalStorage()) {
                return new ManageExternalStorageAction(context);
            }
            return new NormalPermissionHandler(context, new PermissionRequester(context, 0, new String[]{permission}, 2, null));
        } else if (Intrinsics.areEqual(permission, (Object) "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            return new NormalPermissionHandler(context, new PermissionRequester(context, 0, new String[]{permission}, 2, null));
        } else {
            if (Intrinsics.areEqual(permission, (Object) "android.permission.BODY_SENSORS_BACKGROUND")) {
                return new NormalPermissionHandler(context, new PermissionRequester(context, 0, new String[]{permission}, 2, null));
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.ACCESS_NOTIFICATION_POLICY")) {
                return new DoNotDisturbPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.BIND_DEVICE_ADMIN")) {
                return new DeviceAdminPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.SCHEDULE_EXACT_ALARM")) {
                return new ExactAlarmPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.ACCESS_SUPERUSER")) {
                return new RootPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.ADB_WIFI")) {
                return new AdbWifiPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "rikka.shizuku.permission.USE_SHIZUKU")) {
                return new ShizukuPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.DEVICE_OWNER")) {
                return new DeviceOwnerPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.PACKAGE_USAGE_STATS")) {
                return new AppUsageStatsPermissionHandler(context);
            }
            if (Intrinsics.areEqual(permission, (Object) "android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                return new AccessibilityPermissionHandler(context);
            }
            // CALL_SCREENING has a handler here and a request action below but no entry in the
            // display-name table, so its name comes from the fallback formatting.
            if (Intrinsics.areEqual(permission, (Object) "android.permission.CALL_SCREENING")) {
                return new CallScreeningPermissionHandler(context);
            }
            // Fallback for everything else, including identifiers recognized nowhere: a
            // NormalPermissionHandler whose PermissionRequester receives a one-element array
            // holding just this permission.
            return new NormalPermissionHandler(context, new PermissionRequester(context, 0, new String[]{permission}, 2, null));
        }
    }

    /**
     * The prefix is fixed English text and is not taken from resources, unlike the dialog texts.
     */
    private static final SimpleResultError createMissingPermissionError(String str) {
        return new SimpleResultError("Missing permission: " + str);
    }

    /**
     * Formats dc_missing_permissions with two arguments, the app name first and then the given
     * permission name.
     */
    private static final String getMissingPermissionsMessage(Context context, String permissionName) {
        return ResourceStrings.getString(R.string.dc_missing_permissions, context, new Object[]{ContextUtils.getAppName(context), permissionName});
    }

    /**
     * Displays the missing-permissions message through DialogRunner and returns its boolean
     * unchanged.
     */
    private static final boolean showMissingPermissionDialog(String permissionName, Context context) {
        return DialogRunner.show(context, StringUtils.toMessage(getMissingPermissionsMessage(context, permissionName)), null, 2, null);
    }

    // Permissions that can't be requested from the app only get an explanation dialog; the rest ask the user first and then open the matching request screen
    private static final Single<SimpleResult> requestPermissionFromDialog(final String permission, final Activity activity, final String permissionName) {
        Single single;
        // A switch on a String throws NullPointerException for a null permission. The listed cases
        // only show their own explanation dialog, and the mapper turns any outcome, cancel
        // included, into success without running a request action.
        switch (permission) {
            case "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER":
                single = DialogHelper.dialogVolumeLongPressPermissions(activity).map((Function) VolumeKeyDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogVolumeLongPressPer\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.DEVICE_OWNER":
                single = DialogHelper.dialogDeviceOwnerPermissions(activity).map((Function) DeviceOwnerDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogDeviceOwnerPermiss\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.WRITE_SECURE_SETTINGS":
                single = DialogHelper.dialogSecureSettingsPermissions(activity, null, null, 0, false, false, false, 126, null).map((Function) SecureSettingsDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogSecureSettingsPerm\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.READ_LOGS":
                single = DialogHelper.dialogReadLogsPermissions(activity).map((Function) ReadLogsDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogReadLogsPermission\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.MODIFY_QUIET_MODE":
                single = DialogHelper.dialogModifyQuietModePermissions(activity).map((Function) QuietModeDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogModifyQuietModePer\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.SET_MEDIA_KEY_LISTENER":
                single = DialogHelper.dialogMediaKeyPermissions(activity).map((Function) MediaKeyDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogMediaKeyPermission\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.ADB_WIFI":
                single = DialogHelper.dialogAdbWifiPermissions(activity).map((Function) AdbWifiDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogAdbWifiPermissions\u2026{ SimpleResultSuccess() }");
                return single;
            case "android.permission.DUMP":
                single = DialogHelper.dialogDumpPermissions(activity).map((Function) DumpDialogMapper.INSTANCE);
                ((Intrinsics) null).checkExpressionValueIsNotNull(single, "dialogDumpPermissions(ac\u2026{ SimpleResultSuccess() }");
                return single;
            // Any other identifier, including unknown ones, continues to the confirm-then-request
            // flow.
            default:
                break;
        }
        // Activity is a Context, which the resource and app-name helpers require.
        Context context = (Context) activity;
        // Asks the user first, with title dt_missing_permissions and the same message that
        // getMissingPermissionsMessage builds; flatMap then continues with either a request action
        // or an error value, depending on the dialog result.
        Single dialogOkCancelStopReminders = DialogHelper.dialogOkCancelStopReminders(activity, R.string.dt_missing_permissions, ResourceStrings.getString(R.string.dc_missing_permissions, context, new Object[]{ContextUtils.getAppName(context), permissionName})).flatMap((Function) new Function() {
            public final Single handleDialogResult(DialogResult3 it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Confirming leads to a request screen; cancelling produces a missing-permission
                // error instead.
                if (!it.isCancelled()) {
                    GenericActionActivity action;
                    // Identifiers handled by the switch above never reach this chain;
                    // rikka.shizuku.permission.USE_SHIZUKU has no case there, so it is handled
                    // here.
                    if (Intrinsics.areEqual(permission, (Object) "rikka.shizuku.permission.USE_SHIZUKU")) {
                        action = new GenericActionRequestShizukuPermission();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.WRITE_SETTINGS")) {
                        action = new GenericActionActivityRequestSystemPermissions();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.DRAW_OVERLAYS") || Intrinsics.areEqual(permission, (Object) "android.permission.SYSTEM_ALERT_WINDOW")) {
                        action = new GenericActionActivityRequestDrawOverlayPermissions();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.NOTIFICATION_ACCESS")) {
                        action = new GenericActionActivityRequestNotificationAccess();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.DIGITAL_ASSISTANT")) {
                        action = new GenericActionActivityRequestDigitalAssistantPermission();
                    } else if (Intrinsics.areEqual(permission, (Object) PermissionNames.manageStoragePermission)) {
                        if (SdkVersion.checks.supportsManageExternalStorage()) {
                            action = new GenericActionActivityRequestManageExternalStorageAccess();
                        } else {
                            action = new GenericActionActivityRequestNormalPermissions(new String[]{permission}, 12);
                        }
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        action = new GenericActionActivityRequestNormalPermissions(new String[]{permission}, 12);
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.BODY_SENSORS_BACKGROUND")) {
                        action = new GenericActionActivityRequestNormalPermissions(new String[]{permission}, 12);
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.ACCESS_NOTIFICATION_POLICY")) {
                        action = new GenericActionActivityRequestDoNotDisturbAccess();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.BIND_DEVICE_ADMIN")) {
                        action = new GenericActionActivityRequestDeviceAdmin();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.SCHEDULE_EXACT_ALARM")) {
                        action = new GenericActionActivityScheduleExactAlarm();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.ACCESS_SUPERUSER")) {
                        action = new GenericActionActivityRequestRoot();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.PACKAGE_USAGE_STATS")) {
                        action = new GenericActionActivityRequestAppUsageStatsAccess();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                        action = new GenericActionActivityRequestAccessibilityAccess();
                    } else if (Intrinsics.areEqual(permission, (Object) "android.permission.CALL_SCREENING")) {
                        action = new GenericActionActivityRequestCallScreeningAccess();
                    } else {
                        // Unmatched identifiers are requested as ordinary permissions, one per
                        // request, with the same arguments as the explicit background-location and
                        // body-sensor branches.
                        action = new GenericActionActivityRequestNormalPermissions(new String[]{permission}, 12);
                    }
                    // The action runs against the activity, and ErrorToResultMapper turns any
                    // error it signals into a SimpleResultError value, so subscribers see failures
                    // as results rather than through onError.
                    return action.run((Context) activity).onErrorResumeNext((Function) ErrorToResultMapper.INSTANCE);
                }
                // On cancel, the error carries permissionName, the human-readable text, for
                // example Missing permission: Call screening, not the identifier.
                return Single.just(PermissionHelper.createPermissionError(permissionName));
            }

            @Override
            public Object apply(Object o) {
                return handleDialogResult((DialogResult3) o);
            }
        });
        ((Intrinsics) null).checkExpressionValueIsNotNull(dialogOkCancelStopReminders, "dialogOkCancelStopRemind\u2026eResultError(it)) }\n    }");
        return dialogOkCancelStopReminders;
    }
}
