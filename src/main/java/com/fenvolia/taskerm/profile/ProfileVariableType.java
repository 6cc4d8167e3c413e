/*
 * Describes each kind of value a profile variable can hold: a short type id, a label, behaviour
 * flags, the picker that asks the user for a value, and optional permissions, minimum SDK, format
 * hint and result hooks. Constants are built through a shorthand constructor whose bit mask swaps
 * chosen arguments for fixed defaults; the full constructor then wraps each picker in a
 * PermissionedVariablePicker bound to the constant. Lookups by id and listing both go through
 * getAvailableTypes, which drops types whose minSdk the running device does not meet, so those
 * types can be neither found nor listed.
 */
package com.fenvolia.taskerm.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SdkVersion;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.R;

public enum ProfileVariableType {
    /**
     * Mask 16368 has every bit from 16 to 8192 set, so isTextEntry becomes false, both pickers
     * become null, permissions becomes an empty array and every later argument takes its default;
     * Text therefore has no dialog.
     */
    Text("t", R.string.pl_text, false, true, false, null, null, 0, null, 0, false, null, null, null, 16368, null),
    /**
     * 16240 is 16368 without bit 128, so Number keeps its defaultValue of 2 while everything else
     * is blanked as it is for Text.
     */
    Number("n", R.string.pl_number, false, true, false, null, null, 2, null, 0, false, null, null, null, 16240, null),
    /**
     * 16320 leaves bits 16 and 32 clear, so isTextEntry and the picker are kept; bit 64 is set, so
     * the alternative picker becomes the same function as the main one.
     */
    TrueOrFalse("b", R.string.pl_true_or_false, false, true, false, TrueFalseDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    YesOrNo("yn", R.string.pl_yes_or_no, false, true, false, YesNoDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    OnOrOff("onoff", R.string.pl_on_or_off, false, true, false, OnOffDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    /**
     * 16256 also clears bit 64, so the file types keep the separate alternative built by
     * getFieldsForFile$default instead of reusing the main picker.
     */
    File("f", R.string.pl_file, true, false, true, SingleFileSelector.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(true, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    FileSystemPicker("fs", R.string.pl_file_system_picker, true, false, true, OtherFileSelector.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(false, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    FilesSystemPicker("fss", R.string.pl_files_system_picker, true, false, true, MultipleFileSelector.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(false, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    Image("i", R.string.pl_image, true, false, true, SingleImageSelector.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(false, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    Images("is", R.string.images, true, false, true, MultipleImageSelector.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(false, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    Directory("d", R.string.pl_dir, true, false, true, DirectorySelector.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(true, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    DirectorySystemPicker("ds", R.string.pl_dir_system_picker, true, false, true, DirectoryPickDialog.INSTANCE, ProfileVariableBundlesKt.getFieldsForFile$default(false, false, 2, null), 0, null, 0, false, null, null, null, 16256, null),
    WifiSSID("ws", R.string.test_net_wifi_ssid, false, false, false, WifiSsidPicker.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    WifiMac("wm", R.string.test_net_wifi_mac, false, false, false, WifiBssidPicker.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    @SuppressLint("MissingPermission")
    BluetoothName("bn", R.string.bt_connect_name_description, false, false, false, PairedBluetoothDevicePicker.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    @SuppressLint("MissingPermission")
    BluetoothMac("bm", R.string.bt_connect_address_description, false, false, false, PickPairedBluetoothDevice.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),

    Contact("c", R.string.pl_contact, true, false, false, PickContact.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    ContactNumber("cn", R.string.pl_contact_number, true, false, false, PickContactNumber.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    ContactGroup("cg", R.string.pl_contact_or_contact_group, true, false, false, PickContactOrGroup.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Time("ti", R.string.pl_time, false, true, true, TimeDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    /**
     * 8128 clears bit 8192, so the format hint survives and getInputHint returns it; every other
     * constant ends up with a null hint.
     */
    Date("da", R.string.pl_date, false, true, true, DateDialog.INSTANCE, null, 0, null, 0, false, null, null, "Formatted as yyyy-MM-dd", 8128, null),
    App("a", R.string.pl_app, true, false, false, AppDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Apps("as", R.string.apps, true, false, false, AppSelectDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    AppLauncher("la", R.string.ml_launcher, true, false, false, LauncherSelectDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Color("cl", R.string.pl_colour, false, false, true, ColorPickDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Language("ln", R.string.settings_lang_label, false, false, false, ProfileValueDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    TTSVoice("ttsv", R.string.tts_voice, false, false, false, ProfileValueDialogAlt.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    //Calendar
    CalendarName("can", R.string.pl_calendar, false, true, false, CalendarPickDialog.INSTANCE, null, 0, PermissionRequester.Companion.getCalendarPermissions(), 0, false, null, null, null, 16064, null),
    /**
     * 16064 clears bit 256, so the two calendar types keep getCalendarPermissions() while every
     * other constant gets an empty permissions array.
     */
    CalendarEntry("cae", R.string.sn_calendar_entry, false, true, false, CalendarEntryPickDialog.INSTANCE, null, 0, PermissionRequester.Companion.getCalendarPermissions(), 0, false, null, null, null, 16064, null),
    /**
     * 15808 clears bit 512 and keeps minSdk 26, so getAvailableTypes drops TimeZone unless
     * SdkVersion.checks.isAtLeast(26) holds, and fromKey("tz") then throws.
     */
    TimeZone("tz", R.string.time_zone, false, true, false, ConditionalDialog.INSTANCE, null, 0, null, 26, false, null, null, null, 15808, null),
    Task("ta", R.string.word_task, false, true, true, TaskPickDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Profile("prf", R.string.word_profile, false, true, true, ProfilePickDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Project("prj", R.string.word_project, false, true, true, ProjectPickDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Scene("scn", R.string.word_scene, false, true, true, ScenePickDialog.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),

    UsertCertificate("cac", R.string.user_certificate, true, true, false, PrivateKeyAliasPicker.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),

    /**
     * 9152 clears bits 1024, 2048 and 4096, making WidgetV2 the only advanced type and the only
     * one with onResult and onActivityResult hooks.
     */
    WidgetV2("wv2", R.string.an_widget_v2, true, false, true, WidgetV2Creator.INSTANCE, null, 0, null, 0, true, WidgetV2Editor.INSTANCE, ActivityResultParser.INSTANCE, null, 9152, null),
    KeyboardApp("kba", R.string.keyboard_app, false, true, true, KeyboardAppPicker.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null),
    Location("loc", R.string.pl_location, true, false, false, LocationPicker.INSTANCE, null, 0, null, 0, false, null, null, null, 16320, null);

    private final String typeId;
    private final int titleRes;
    private final boolean isFileSelector;
    private final boolean isValueUsedInTask;
    /**
     * The picker as callers see it: dialogFunc wrapped in a PermissionedVariablePicker, or null
     * when the type has no picker.
     */
    private final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> dialog;
    /**
     * The same wrapping applied to altDialogFunc.
     */
    private final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> altDialog;
    private final int defaultValue;
    private final String[] permissions;
    private final int minSdk;
    private final Function2<Activity, String, Unit> onResult;
    private final Function3<Integer, Integer, Intent, String> onActivityResult;
    private final String formatHint;
    private final boolean isAdvanced;
    private final boolean isTextEntry;
    private final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> dialogFunc;
    private final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> altDialogFunc;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Scans getAvailableTypes rather than values(), so an id whose type needs a newer SDK
         * throws NoSuchElementException just like an unknown id; the first match in declaration
         * order wins.
         */
        public final ProfileVariableType fromTypeId(String typeId) {
            for (ProfileVariableType type : getAvailableTypes()) {
                if (Intrinsics.areEqual(type.getTypeId(), typeId)) {
                    return type;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        /** The type stored under key (its type id); throws like fromTypeId. */
        public final ProfileVariableType fromKey(String key) {
            return fromTypeId(key);
        }

        /**
         * Builds a fresh list on each call, in declaration order, holding only the constants whose
         * minSdk passes SdkVersion.checks.isAtLeast; every constant except TimeZone has minSdk 0.
         */
        public final List<ProfileVariableType> getAvailableTypes() {
            List<ProfileVariableType> available;
            ProfileVariableType[] values = values();
            ArrayList arrayList = new ArrayList();
            for (ProfileVariableType profileVariableType : values) {
                if (SdkVersion.checks.isAtLeast(profileVariableType.getMinSdk())) {
                    arrayList.add(profileVariableType);
                }
            }
            available = arrayList;
            return available;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /** The type stored under key; throws NoSuchElementException for an unknown key. */
    public static ProfileVariableType fromKey(String key) {
        return Companion.fromKey(key);
    }

    /** The types this device offers, in declaration order. */
    public static List<ProfileVariableType> all() {
        return Companion.getAvailableTypes();
    }

    public final String getTypeId() {
        return this.typeId;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final boolean isFileSelector() {
        return this.isFileSelector;
    }

    public final boolean isValueUsedInTask() {
        return this.isValueUsedInTask;
    }

    public final boolean isTextEntry() {
        return this.isTextEntry;
    }

    ProfileVariableType(String typeId, int titleRes, boolean isFileSelector, boolean isValueUsedInTask, boolean isTextEntry, Function4<? super Activity, ? super ProfileVariable, ? super Boolean, ? super Long, ? extends Single<String>> dialogFunc, Function4<? super Activity, ? super ProfileVariable, ? super Boolean, ? super Long, ? extends Single<String>> altDialogFunc, int defaultValue, String[] neededPermissions, int minSdk, boolean isAdvanced, Function2<? super Activity, ? super String, Unit> onResult, Function3<? super Integer, ? super Integer, ? super Intent, String> onActivityResult, String formatHint) {
        this.typeId = typeId;
        this.titleRes = titleRes;
        this.isFileSelector = isFileSelector;
        this.isValueUsedInTask = isValueUsedInTask;
        this.isTextEntry = isTextEntry;
        this.dialogFunc = (Function4) dialogFunc;
        this.altDialogFunc = (Function4) altDialogFunc;
        this.defaultValue = defaultValue;
        this.permissions = neededPermissions;
        this.minSdk = minSdk;
        this.isAdvanced = isAdvanced;
        this.onResult = (Function2) onResult;
        this.onActivityResult = (Function3) onActivityResult;
        this.formatHint = formatHint;
        // The wrappers are created last, once every other field is set, because each wrapper
        // receives this and sees the constant as it stands at that moment.
        this.dialog = this.dialogFunc != null ? wrapDialog(this.dialogFunc) : null;
        this.altDialog = this.altDialogFunc != null ? wrapDialog(this.altDialogFunc) : null;
    }

    /**
     * Each set bit in flags replaces one argument with a fixed default: 16 sets isTextEntry to
     * false, 32 nulls the picker, 64 copies the picker into the alternative, 128 sets defaultValue
     * to 0, 256 gives empty permissions, 512 sets minSdk to 0, 1024 sets isAdvanced to false, 2048
     * and 4096 null the hooks, and 8192 nulls the format hint.
     */
    ProfileVariableType(String typeId, int titleRes, boolean isFileSelector, boolean isValueUsedInTask, boolean isTextEntry, Function4 dialogFunc, Function4 altDialogFunc, int defaultValue, String[] permissions, int minSdk, boolean isAdvanced, Function2 onResult, Function3 onActivityResult, String formatHint, int flags, DefaultConstructorMarker marker) {
        // Bit 64 rechecks bit 32, so a mask that nulls the picker also nulls the copied
        // alternative rather than reusing the dialogFunc it discarded.
        this(typeId, titleRes, isFileSelector, isValueUsedInTask, (flags & 16) != 0 ? false : isTextEntry, (flags & 32) != 0 ? null : dialogFunc, (flags & 64) != 0 ? (flags & 32) != 0 ? null : dialogFunc : altDialogFunc, (flags & 128) != 0 ? 0 : defaultValue, (flags & 256) != 0 ? new String[0] : permissions, (flags & 512) != 0 ? 0 : minSdk, (flags & 1024) != 0 ? false : isAdvanced, (flags & 2048) != 0 ? (Function2) null : onResult, (flags & 4096) != 0 ? (Function3) null : onActivityResult, (flags & 8192) != 0 ? (String) null : formatHint);
    }

    public final int getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * Returns the stored array itself, so a change made through it is seen by every user of the
     * constant.
     */
    public final String[] getPermissions() {
        return this.permissions;
    }

    public final int getMinSdk() {
        return this.minSdk;
    }

    public final boolean isAdvanced() {
        return this.isAdvanced;
    }

    public final Function2<Activity, String, Unit> getOnResult() {
        return this.onResult;
    }

    public final Function3<Integer, Integer, Intent, String> getOnActivityResult() {
        return this.onActivityResult;
    }

    /**
     * True for every constant except Text and Number, whose masks null the picker.
     */
    public final boolean hasDialog() {
        return this.dialog != null;
    }

    public final String getLabel(Context context) {
        return ResourceStrings.getString(this.titleRes, context, new Object[0]);
    }

    /**
     * Each non-null picker reaches callers only through a PermissionedVariablePicker that is also
     * handed this constant.
     */
    private final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> wrapDialog(Function4<? super Activity, ? super ProfileVariable, ? super Boolean, ? super Long, ? extends Single<String>> dialogFunc) {
        if (dialogFunc != null) {
            return (Function4) new PermissionedVariablePicker(dialogFunc, this);
        }
        return null;
    }

    /**
     * Returns the same wrapped picker as getValueGetter.
     */
    public final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> getDialog() {
        return this.dialog;
    }

    /** The picker that asks for a value of this type; null for plain text entry. */
    public final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> getValueGetter() {
        return this.dialog;
    }

    public final String getInputHint() {
        return this.formatHint;
    }

    /** True for types whose picker names the variable itself, so no dialog needs to introduce it. */
    public final boolean getSkipConfirmation() {
        // Any constant not listed here, including Text, Number and the file types, returns false.
        switch (this) {
            case TrueOrFalse:
            case YesOrNo:
            case OnOrOff:
            case Time:
            case Date:
            case Language:
            case TTSVoice:
            case CalendarName:
            case CalendarEntry:
                return true;
            default:
                return false;
        }
    }

    /**
     * For entries built with mask 16320 this wraps the same function as getDialog, but in a
     * separate PermissionedVariablePicker object; the file types return their own alternative
     * here.
     */
    public final Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> getAltDialog() {
        return this.altDialog;
    }
}
