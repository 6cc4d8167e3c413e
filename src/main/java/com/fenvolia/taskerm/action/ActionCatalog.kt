/*
 * Gathers the action catalog and the lookup tables that search and editing code read by action
 * code. allActions lazily builds one registry from the action instances listed. actionTags lazily
 * maps fixed keywords, plus tags generated from functions, ADB commands, profile variable types
 * and remote codes, to action codes. tagActionsCache adds one tag per task name and is kept in a
 * resettable holder. addMatchingActions searches both tag sets together, while getSetupName reads
 * only actionTags to pick the title a new action starts from. The other maps and lists answer
 * per-code questions, and task-name tags stay stale until resetTagActionsCache is called.
 */
package com.fenvolia.taskerm.action

import android.content.Context
import com.fenvolia.oldtaskercompat.actions.RequestAddTileAction
import com.fenvolia.oldtaskercompat.actions.SetDeviceEffectsAction
import com.fenvolia.oldtaskercompat.actions.SetDeviceEffectsAltAction
import com.fenvolia.oldtaskercompat.toLower
import com.fenvolia.taskerm.action.audio.AssistantVolumeAction
import com.fenvolia.taskerm.action.audio.AudioAction
import com.fenvolia.taskerm.action.audio.InterruptModeAction
import com.fenvolia.taskerm.action.audio.RingerModeAction
import com.fenvolia.taskerm.action.audio.VolumeAction
import com.fenvolia.taskerm.action.misc.MiscAction
import com.fenvolia.taskerm.action.calendar.CalendarAttendeesAction
import com.fenvolia.taskerm.action.calendar.CalendarDeleteAction
import com.fenvolia.taskerm.action.calendar.CalendarEventAction
import com.fenvolia.taskerm.action.calendar.CalendarInsertAction
import com.fenvolia.taskerm.action.calendar.CalendarListAction
import com.fenvolia.taskerm.action.calendar.CalendarQueryAction
import com.fenvolia.taskerm.action.calendar.CalendarUpdateAction
import com.fenvolia.taskerm.action.calendar.CalendarViewAction
import com.fenvolia.taskerm.action.display.DarkModeAction
import com.fenvolia.taskerm.action.display.DisplaySizeAction
import com.fenvolia.taskerm.action.display.ImmersiveModeAction
import com.fenvolia.taskerm.action.display.PokeDisplayAction
import com.fenvolia.taskerm.action.display.ScreenBrightnessAction
import com.fenvolia.taskerm.action.display.ScreenCaptureAction
import com.fenvolia.taskerm.action.display.ScreenOnAction
import com.fenvolia.taskerm.action.display.ScreenRotationAction
import com.fenvolia.taskerm.action.display.ScreenTimeoutAction
import com.fenvolia.taskerm.action.display.TurnOffDisplayAction
import com.fenvolia.taskerm.action.file.FileAction
import com.fenvolia.taskerm.action.file.FileCopyAction
import com.fenvolia.taskerm.action.flash.FlashAction
import com.fenvolia.taskerm.action.flash.SayWavenetAction
import com.fenvolia.taskerm.action.flash.TorchAction
import com.fenvolia.taskerm.action.googledrive.GoogleDriveCreateAction
import com.fenvolia.taskerm.action.googledrive.GoogleDriveDeleteAction
import com.fenvolia.taskerm.action.googledrive.GoogleDriveDownloadAction
import com.fenvolia.taskerm.action.googledrive.GoogleDriveListAction
import com.fenvolia.taskerm.action.googledrive.GoogleDriveUploadAction
import com.fenvolia.taskerm.action.input.ClickInputAction
import com.fenvolia.taskerm.action.input.ClipAction
import com.fenvolia.taskerm.action.input.CursorAction
import com.fenvolia.taskerm.action.input.InputJoystickAction
import com.fenvolia.taskerm.action.input.InputNoteAction
import com.fenvolia.taskerm.action.input.InputQueueAction
import com.fenvolia.taskerm.action.input.KeyInputAction
import com.fenvolia.taskerm.action.input.KeyboardAction
import com.fenvolia.taskerm.action.input.MediaKeyAction
import com.fenvolia.taskerm.action.input.SwipeAction
import com.fenvolia.taskerm.action.input.TapAction
import com.fenvolia.taskerm.action.input.TextInputAction
import com.fenvolia.taskerm.action.input.TouchAction
import com.fenvolia.taskerm.action.input.TypeAction
import com.fenvolia.taskerm.action.input.InputDialogAction
import com.fenvolia.taskerm.action.input.ListDialogAction
import com.fenvolia.taskerm.action.input.PickInputAction
import com.fenvolia.taskerm.action.input.PickPhotosAction
import com.fenvolia.taskerm.action.input.TextDialogAction
import com.fenvolia.taskerm.action.input.ShowDialogAction
import com.fenvolia.taskerm.action.image.GenerateAiImageAction
import com.fenvolia.taskerm.action.image.WebDetectionAction
import com.fenvolia.taskerm.action.input.NavigationBarAction
import com.fenvolia.taskerm.action.input.GetVoiceAction
import com.fenvolia.taskerm.action.java.JavaCodeAction
import com.fenvolia.taskerm.action.killapp.KillAllAppsAction
import com.fenvolia.taskerm.action.killapp.KillAppAction
import com.fenvolia.taskerm.action.killapp.KillAppAllAction
import com.fenvolia.taskerm.action.location.GetSunriseSunsetAction
import com.fenvolia.taskerm.action.location.GpsAction
import com.fenvolia.taskerm.action.location.LocationSetAction
import com.fenvolia.taskerm.action.location.LocationSettingsAction
import com.fenvolia.taskerm.action.net.AirplaneRadiosSetting
import com.fenvolia.taskerm.action.net.BluetoothAction
import com.fenvolia.taskerm.action.net.BluetoothConnectAction
import com.fenvolia.taskerm.action.net.BluetoothInfoActionBase
import com.fenvolia.taskerm.action.net.ConnectivityAction
import com.fenvolia.taskerm.action.net.DataRoamingAction
import com.fenvolia.taskerm.action.net.HotspotAction
import com.fenvolia.taskerm.action.net.HotspotOnAction
import com.fenvolia.taskerm.action.net.HttpResponseAction
import com.fenvolia.taskerm.action.net.MobileDataAction
import com.fenvolia.taskerm.action.net.MobileDataAltAction
import com.fenvolia.taskerm.action.net.NetworkAction
import com.fenvolia.taskerm.action.net.NetworkFAction
import com.fenvolia.taskerm.action.net.NetworkEAction
import com.fenvolia.taskerm.action.net.NfcAction
import com.fenvolia.taskerm.action.net.RadioAction
import com.fenvolia.taskerm.action.net.TestNetAction
import com.fenvolia.taskerm.action.net.TetherAction
import com.fenvolia.taskerm.action.net.WifiAction
import com.fenvolia.taskerm.action.net.WifiTetherActionBase
import com.fenvolia.taskerm.action.phone.CallAction
import com.fenvolia.taskerm.action.phone.CallScreeningAction
import com.fenvolia.taskerm.action.phone.DefaultSmsAppAction
import com.fenvolia.taskerm.action.phone.PhoneAction
import com.fenvolia.taskerm.action.phone.SmsAction
import com.fenvolia.taskerm.action.phone.ContactViaAppAction
import com.fenvolia.taskerm.action.setting.NotificationSettingsAction
import com.fenvolia.taskerm.action.setting.SettingsPanelAction
import com.fenvolia.taskerm.action.system.AccessibilityServicesAction
import com.fenvolia.taskerm.action.system.AdbWifiAction
import com.fenvolia.taskerm.action.system.AppInfoAction
import com.fenvolia.taskerm.action.system.ClipboardAction
import com.fenvolia.taskerm.action.system.DeviceAdminAction
import com.fenvolia.taskerm.action.system.NotificationAction
import com.fenvolia.taskerm.action.system.PowerAction
import com.fenvolia.taskerm.action.system.PowerModeAction
import com.fenvolia.taskerm.action.system.RebootAction
import com.fenvolia.taskerm.action.system.ScreenDimAction
import com.fenvolia.taskerm.action.system.ScreenInfoActionBase
import com.fenvolia.taskerm.action.system.ScreenLockAction
import com.fenvolia.taskerm.action.system.SystemLogAction
import com.fenvolia.taskerm.action.system.SystemInfoAction
import com.fenvolia.taskerm.action.system.SystemNotificationAction
import com.fenvolia.taskerm.action.system.SystemPropertyAction
import com.fenvolia.taskerm.action.system.SystemSettingsAction
import com.fenvolia.taskerm.action.system.VibrateAction
import com.fenvolia.taskerm.action.system.WallpaperAction
import com.fenvolia.taskerm.action.system.WorkProfileAction
import com.fenvolia.taskerm.action.system.PermissionAction
import com.fenvolia.taskerm.action.system.SystemCommandAction
import com.fenvolia.taskerm.action.tasker.TaskerAction
import com.fenvolia.taskerm.action.tasker.FunctionSetupActionBase
import com.fenvolia.taskerm.action.tasker.SelectFileActionBase
import com.fenvolia.taskerm.action.tasker.TaskerIntentAction
import com.fenvolia.taskerm.action.tasker.TaskerJumpAction
import com.fenvolia.taskerm.action.tasker.TaskerProjectAction
import com.fenvolia.taskerm.action.tasker.TaskerSettingAction
import com.fenvolia.taskerm.action.tasker.TaskerVariableAction
import com.fenvolia.taskerm.action.variable.FormatDateTimeActionBase
import com.fenvolia.taskerm.action.variable.JoinArraysActionBase
import com.fenvolia.taskerm.action.variable.VariableAction
import com.fenvolia.taskerm.action.variable.VariableAssignAction
import com.fenvolia.taskerm.action.variable.VariableClearAction
import com.fenvolia.taskerm.action.variable.VariableConvertAction
import com.fenvolia.taskerm.action.variable.VariableRandomAction
import com.fenvolia.taskerm.action.variable.VariableSetAction
import com.fenvolia.taskerm.action.variable.VariableSplitAction
import com.fenvolia.taskerm.adb.AdbCommandList
import com.fenvolia.taskerm.function.FunctionBase
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAppAction
import com.fenvolia.taskerm.helper.actions.execute.ExecuteBroadcastAction
import com.fenvolia.taskerm.helper.actions.execute.ExecuteIntentAction
import com.fenvolia.taskerm.helper.actions.execute.ExecuteScriptAction
import com.fenvolia.taskerm.helper.actions.execute.ExecuteServiceAction
import com.fenvolia.taskerm.helper.actions.execute.ExecuteShellAction
import com.fenvolia.taskerm.helper.actions.execute.ExecuteTaskAction
import com.fenvolia.taskerm.remote.RemoteCodes
import com.fenvolia.taskerm.profile.ProfileVariableType
import com.fenvolia.taskerm.sensormonitor.ActionMatcher
import com.fenvolia.taskerm.util.ValueHolder
import com.fenvolia.taskerm.util.addAllItems
import com.fenvolia.taskerm.util.requireContext
import com.fenvolia.taskerm.util.tryOrNull
import com.fenvolia.taskerm.util.valueHolder
import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.ProjectData

/**
 * Built on the first read of allActions and then reused, so every instance below is constructed
 * once, in the order written, and handed to ActionRegistry as a single argument list.
 */
val allActions by lazy {
    ActionRegistry(
        ScreenOnAction(),
        KeyInputAction(),
        ExecuteShellAction(),
        ExecuteScriptAction(),
        ExecuteTaskAction(),
        ExecuteAppAction(),
        ExecuteIntentAction(),
        ExecuteBroadcastAction(),
        ExecuteServiceAction(),
        ScreenBrightnessAction(),
        MobileDataAction(),
        ScreenRotationAction(),
        ScreenTimeoutAction(),
        VibrateAction(),
        WifiAction(),
        InterruptModeAction(),
        GoogleDriveUploadAction(),
        AirplaneRadiosSetting(),
        TaskerAction(),
        PokeDisplayAction(),
        GoogleDriveDownloadAction(),
        GoogleDriveListAction(),
        GoogleDriveDeleteAction(),
        GoogleDriveCreateAction(),
        TextInputAction(),
        ClickInputAction(),
        DataRoamingAction(),
        SayWavenetAction(),
        TurnOffDisplayAction(),
        NotificationSettingsAction(),
        VolumeAction(),
        RingerModeAction(),
        BluetoothAction(),
        NfcAction(),
        MobileDataAltAction(),
        HotspotAction(),
        SwipeAction(),
        DarkModeAction(),
        ImmersiveModeAction(),
        DisplaySizeAction(),
        TouchAction(),
        AppInfoAction(),
        WifiTetherActionBase(),
        SystemSettingsAction(),
        TaskerSettingAction(),
        GpsAction(),
        KillAppAction(),
        LocationSettingsAction(),
        ScreenLockAction(),
        KillAllAppsAction(),
        RebootAction(),
        PowerAction(),
        ClipboardAction(),
        KeyboardAction(),
        NetworkAction(),
        RadioAction(),
        CursorAction(),
        ClipAction(),
        PhoneAction(),
        MiscAction(),
        KillAppAllAction(),
        HotspotOnAction(),
        ScreenCaptureAction(),
        NotificationAction(),
        BluetoothConnectAction(),
        MediaKeyAction(),
        SettingsPanelAction(),
        TypeAction(),
        TaskerVariableAction(),
        CallAction(),
        SmsAction(),
        CallScreeningAction(),
        DefaultSmsAppAction(),
        AudioAction(),
        VariableSetAction(),
        TapAction(),
        VariableAction(),
        VariableClearAction(),
        VariableSplitAction(),
        VariableConvertAction(),
        PowerModeAction(),
        NetworkEAction(),
        VariableRandomAction(),
        FlashAction(),
        TorchAction(),
        WallpaperAction(),
        ScreenDimAction(),
        InputQueueAction(),
        RequestAddTileAction(),
        InputJoystickAction(),
        CalendarEventAction(),
        CalendarDeleteAction(),
        CalendarInsertAction(),
        CalendarUpdateAction(),
        CalendarQueryAction(),
        CalendarListAction(),
        CalendarViewAction(),
        CalendarAttendeesAction(),
        SystemInfoAction(),
        SystemPropertyAction(),
        SystemLogAction(),
        TaskerProjectAction(),
        AccessibilityServicesAction(),
        FileAction(),
        NetworkFAction(),
        InputNoteAction(),
        WorkProfileAction(),
        VariableAssignAction(),
        FileCopyAction(),
        TaskerJumpAction(),
        TaskerIntentAction(),
        SetDeviceEffectsAction(),
        SetDeviceEffectsAltAction(),
        ConnectivityAction(),
        SelectFileActionBase(),
        DeviceAdminAction(),
        SystemNotificationAction(),
        LocationSetAction(),
        GetSunriseSunsetAction(),
        TetherAction(),
        JavaCodeAction(),
        AssistantVolumeAction(),
        JoinArraysActionBase(),
        FormatDateTimeActionBase(),
        ScreenInfoActionBase(),
        FunctionSetupActionBase(),
        AdbWifiAction(),
        TextDialogAction(),
        InputDialogAction(),
        ListDialogAction(),
        PickInputAction(),
        PickPhotosAction(),
        GetVoiceAction(),
        BluetoothInfoActionBase(),
        HttpResponseAction(),
        TestNetAction(),
        PermissionAction(),
        SystemCommandAction(),
        ContactViaAppAction(),
        ShowDialogAction(),
        NavigationBarAction(),
        GenerateAiImageAction(),
        WebDetectionAction(),
    )
}

// Search keywords mapped to the action codes they should find
private val actionTags by lazy {
    // Entries are appended section by section, so their order is functions, ADB commands, profile
    // variable types, remote codes, then the fixed keywords. Because the block sits inside lazy,
    // it runs once, and later changes to any of these sources are not picked up.
    mutableListOf<ActionTag>().apply {
        // Each function gets a tag made from its lowercased class simple name under code 365. Its
        // name is a bound reference to getName, which getSetupName can later call with a Context
        // to get the function's title.
        FunctionBase.all.forEach {
            add(
                ActionTag(
                    it::class.java.simpleName.toLower(),
                    365
                ).apply { name = it::getName }
            )
        }
        // Each ADB command is tagged with both 375 and 123, so a search finds it under either
        // code. Its name resolves through the command's dialogConfig, which is the same mechanism
        // getSetupName uses to produce a title.
        AdbCommandList().forEach {
            add(
                ActionTag(
                    it::class.java.simpleName.toLower(),
                    375,
                    123
                ).apply { name = it.dialogConfig::resolve }
            )
        }
        // Profile variable types are tagged by their lowercased name under 390. No name function
        // is assigned, so getSetupName never takes its result from these tags.
        ProfileVariableType.all().forEach {
            add(
                ActionTag(
                    it.name.toLower(),
                    390
                )
            )
        }
        // Every remote code becomes its own tag entry with the same keyword "remote". Searching
        // "remote" therefore reaches all of them, one entry per code.
        RemoteCodes.all().forEach {
            add(ActionTag("remote", it))
        }
        // Hand-written keywords follow, and one keyword can list several codes. For example, "bt"
        // leads to six codes. The keyword "lock" appears twice, once with 314 and once with 248,
        // and both entries are kept. Since getSetupName scans in order, it would meet the 314
        // entry first. None of these tags set a name.
        addAllItems(
            ActionTag("shell", 375),
            ActionTag("toast", 548),
            ActionTag(
                "screen",
                248,
                806,
                318,
                822,
                810,
                808,
                812,
                222,
                316,
                906,
                460
            ),
            ActionTag(
                "display",
                248,
                806,
                318,
                808,
                906,
                460
            ),
            ActionTag(
                "google",
                326,
                324,
                327,
                325,
                321
            ),
            ActionTag(
                "drive",
                326,
                324,
                327,
                325,
                321
            ),
            ActionTag("2g", 363),
            ActionTag("3g", 363),
            ActionTag("4g", 363),
            ActionTag("lte", 363),
            ActionTag("flight", 333, 323),
            ActionTag("gps", 905),
            ActionTag("bluetooth", 311),
            ActionTag("bt", 340, 358, 295, 296, 294, 218),
            ActionTag("adb", 123),
            ActionTag("full", 906),
            ActionTag("status", 906),
            ActionTag("navigation", 906),
            ActionTag("bio", 314),
            ActionTag("fingerprint", 314),
            ActionTag("credentials", 314),
            ActionTag("lock", 314),
            ActionTag("sleep", 30, 35),
            ActionTag("ssid", 341),
            ActionTag("wifi", 341),
            ActionTag("hang up", 733),
            ActionTag("system", 235),
            ActionTag("global", 235),
            ActionTag("secure", 235),
            ActionTag("menu", 378),
            ActionTag("sound", 445),
            ActionTag("media", 445),
            ActionTag("notification", 512),
            ActionTag("call", 381),
            ActionTag("button", 443),
            ActionTag("next", 443),
            ActionTag("pause", 443),
            ActionTag("stop", 443),
            ActionTag("play", 443),
            ActionTag("rewind", 443),
            ActionTag("forward", 443),
            ActionTag("rotate", 348),
            ActionTag("rotation", 348),
            ActionTag("dnd", 312),
            ActionTag("flash", 511),
            ActionTag("shutdown", 59),
            ActionTag("hotspot", 113),
            ActionTag("lock", 248),
            ActionTag("record", 374),
            ActionTag("battery", 175),
            ActionTag("tts", 559, 697),
            ActionTag("text", 559, 697),
            ActionTag("speech", 559, 697),
            ActionTag("density", 316),
            ActionTag("dim", 460),
            ActionTag("grayscale", 460),
            ActionTag("wallpaper", 460),
            ActionTag("aod", 460),
            ActionTag("always", 460)
        )
    }.toTypedArray()
}

// Tags built from the names of the user's tasks; rebuilt after a reset
private val tagActionsCache: ValueHolder<Array<ActionTag>> =
    valueHolder {
        // Tag building needs a Context. If requireContext throws, tryOrNull turns that into null,
        // and the elvis operator below then yields an empty array instead of failing.
        tryOrNull { requireContext("addActionNamesFromTags") }?.let { context ->
            ProjectData.getInstance(context).getTasks(-2, true)?.map {
                // Each task name, lowercased, becomes a tag for code 130. The elvis operator
                // applies to the whole let expression, so a null result from getTasks also
                // produces an empty array.
                ActionTag(
                    it.name.toLower(),
                    130
                )
            }?.toTypedArray()
        } ?: arrayOf<ActionTag>()
    }

/**
 * Codes whose setup can take the search text. Three of them, 365, 390 and 130, are the codes given
 * above to the function, profile-variable and task-name tags.
 */
val actionsThatAcceptSearchTerms by lazy {
    arrayOf(
        365,
        390,
        380,
        130
    )
}

/**
 * Keyed by action code, with one Pair of ints per code. A code that is absent returns null from
 * get, so callers must treat missing codes separately.
 */
val actionsWithRootAndGlobalNamespaceOptions by lazy {
    hashMapOf(
        667 to Pair(10, 9),
        123 to Pair(6, 2),
        412 to Pair(6, 3),
        342 to Pair(4, 3),
        406 to Pair(3, 2),
        400 to Pair(3, 2),
        409 to Pair(3, 2),
        408 to Pair(3, 2),
        404 to Pair(3, 2),
        405 to Pair(3, 2)
    )
}

/**
 * A plain list of action codes checked by membership. Because the list is only five entries long,
 * a linear contains call is enough.
 */
val ignoreErrorNoticationsForActions by lazy {
    listOf(
        378,
        377,
        360,
        390,
        368
    )
}

/**
 * Maps an action code to the list of values for which a false boolean is still printed. For
 * example, shouldShowBooleanFalseInDescription(425, 0) is true, (425, 1) is false, and (100, 0) is
 * false because the lookup returns null and the elvis falls back to false.
 */
val actionsWhereBooleanFalseShouldAppearInDescription by lazy {
    hashMapOf(
        425 to listOf(0),
        433 to listOf(0),
        294 to listOf(0)
    )
}

/**
 * Clears the held task tags so the next get rebuilds them from the current task list. Without this
 * call, renamed or new tasks are missed by searches.
 */
fun resetTagActionsCache() {
    tagActionsCache.reset()
}

/**
 * Each call joins the fixed tags with the current task tags into a new array, with the fixed tags
 * first. It then passes that array to ActionMatcher together with the search text, the list, and a
 * resolver that turns a code into its display name through ActionSpecs.
 */
fun addMatchingActions(match: String, list: List<String>) {
    ActionMatcher.addMatches(actionTags + tagActionsCache.get(), match, list) { code ->
        ActionSpecs.getActionNameByCode(
            code
        )
    }
}

/**
 * What a new action picked by this search text is set up from: the title of the first ready-made
 * ADB command or function whose tag the text finds for the action's code, else the text itself.
 */
fun getSetupName(context: Context, match: String?, code: Int): String? {
    // The text is trimmed and lowercased so it can be compared with the lowercased tags. For
    // example, " WiFi " becomes "wifi". A null match leaves text null, and then no tag passes the
    // check, so the method returns null.
    val text = match?.trim()?.lowercase()
    // A tag qualifies only if it contains the text, lists the code, and has a name set, which in
    // this code means function or ADB command tags only. For instance, with code 375 and text
    // "rebo", the first ADB command whose lowercased class name contains "rebo" supplies its
    // resolved title. An empty or blank match fails the check and is returned unchanged, and
    // task-name tags are never consulted here.
    return actionTags.firstOrNull { !text.isNullOrEmpty() && it.tag.contains(text) && code in it.codes && it.name != null }?.name?.invoke(context) ?: match
}

fun shouldShowBooleanFalseInDescription(actionCode: Int, code: Int) =
    actionsWhereBooleanFalseShouldAppearInDescription[actionCode]?.contains(code) ?: false
