/*
 * Gathers the app-wide settings plumbing. createAll builds the SettingItemGroup of editable items
 * for the Settings activity, and the static accessors read or write single keys through
 * DialogRunner, mostly in the store from getPreferencesSettings, each getter applying its own
 * default when the key is unset. The accessibility-service methods form a cycle:
 * getAccessibilityServices reads the stored JSON list and keeps only services still listed on the
 * device; manageAccessibilityServices lets the user pick from it, warns about picks lacking a
 * feedback type and saves through setAccessibilityServices. Several getters repeat a key and
 * default also given to a setting item, so the two must change together.
 */
package com.fenvolia.taskerm.settings;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import kotlin.Pair;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.retrofit.UseTestServerSetting;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ComponentInfo;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;
import net.ixletro.android.taskerm.TaskerLog;

public final class AppSettingsKt {

    /**
     * Constructs the listed setting items in this order and wraps them in one SettingItemGroup.
     * Each item is bound to the given Settings activity, where SettingItem.getView looks up its
     * views by id.
     */
    public static final SettingItemGroup createAll(Settings context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new SettingItemGroup(
                new SaenaSetting(context),
                new UathusapSetting(context),
                new DsdSetting(context),
                new DstenSetting(context),
                new NfcDaSetting(context),
                new StartMonitorOnAppOpenSetting(context),
                new CapeSetting(context),
                new AdbWifiPortSetting(context),
                new AllowInsecureTaskRunRequestsSetting(context),
                new SnopinSetting(context),
                new UsirsbdfSetting(context),
                new SpotSetting(context),
                new CmdTsSetting(context),
                new CmdTmnuwSetting(context),
                new ShTDnoAPrSetting(context),
                new UseTestServerSetting(context),
                new BkcuvaSetting(context),
                new NotifyErrorsSetting(context),
                new LcDSetting(context),
                new NotifyErrorsSetting(context),
                new AskPermissionsOnExitSetting(context),
                new Use2024TaskerSetting(context),
                new ExportLightSetting(context),
                new ExportDescriptionSetting(context),
                new NewTaskEditorSetting(context),
                new ShowLogoSetting(context),
                new AiGenerationSetting(context),
                new StroutdfSetting(context)
        );
    }

    /**
     * Key prefix that resetActionErrorNotifications hands to DialogRunner.removeKeysWithPrefix, so
     * a reset removes every key stored under it.
     */
    private static final String errorPrefix;
    static {
        errorPrefix = "taskeractionerror-";
    }

    public static final String getErrorPrefix() {
        return errorPrefix;
    }

    /**
     * Uses the same "aigene" key and default true as AiGenerationSetting, so a user who never
     * changed the setting gets true.
     */
    public static final boolean isAiGenerationEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "aigene", true, DialogRunner.getPreferencesSettings(context));
    }

    public static final void setSaena(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        DialogRunner.putValue(context, "saena", Boolean.valueOf(value), DialogRunner.getPreferencesSettings(context));
        // Runs after putValue so TaskerLog is refreshed from the settings store once the new value
        // has been put; calling it first would leave it reading the old value.
        TaskerLog.updateFromPreferences(DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Appends the widget id to form a per-widget key: 12 gives "qstcanuselockdevice12" and -1
     * gives "qstcanuselockdevice-1", so each id has its own flag.
     */
    private static final String buildLockDeviceKey(int widgetId) {
        return "qstcanuselockdevice" + widgetId;
    }

    /**
     * Reads false for any widget id until setCanUseLockDevice has stored a value under that id's
     * key.
     */
    public static final boolean isCanUseLockDevice(Context context, int widgetId) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, buildLockDeviceKey(widgetId), false, DialogRunner.getPreferencesSettings(context));
    }

    public static final void setCanUseLockDevice(Context context, int widgetId, boolean value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        DialogRunner.putValue(context, buildLockDeviceKey(widgetId), Boolean.valueOf(value), DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Returns null when "lcD" is unset; otherwise the stored string goes through
     * StringUtils.nullIfEmpty and that result is returned as is.
     */
    public static final String getLcD(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        String value = DialogRunner.getString(context, "lcD", null, DialogRunner.getPreferencesSettings(context));
        return value != null ? StringUtils.nullIfEmpty(value) : null;
    }

    /**
     * True only when getLcD yields non-null, so it follows whatever mapping getLcD applies.
     */
    public static final boolean hasLcD(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return getLcD(context) != null;
    }

    public static final boolean isUathusap(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "uathusap", true, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isDsten(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "dsten", true, DialogRunner.getPreferencesSettings(context));
    }

    /**
     * The port is stored as text and parsed with toIntOrNull. "8080" gives 8080, while an unset
     * key, "abc" or the out-of-int-range "99999999999" all give the fallback 5555, which matches
     * AdbWifiPortSetting's default.
     */
    public static final int getAdbWifiPort(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        String string = DialogRunner.getString(context, "adbwp", null, DialogRunner.getPreferencesSettings(context));
        Integer num = string != null ? StringsKt.toIntOrNull(string) : null;
        return num != null ? num : 5555;
    }

    /**
     * Same write-then-refresh order as setSaena, so TaskerLog is updated after "dsd" has been put.
     */
    public static final void setDsd(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        DialogRunner.putValue(context, "dsd", Boolean.valueOf(value), DialogRunner.getPreferencesSettings(context));
        TaskerLog.updateFromPreferences(DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Stores the flag without refreshing TaskerLog, unlike setSaena and setDsd.
     */
    public static final void setNfcDa(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        DialogRunner.putValue(context, "nfcda", Boolean.valueOf(value), DialogRunner.getPreferencesSettings(context));
    }

    public static final void setNfcEnabled(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        DialogRunner.putValue(context, "nfcen", Boolean.valueOf(value), DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Default true. setSnopin writes the same "snopin" key, so both spellings must stay identical.
     */
    public static final boolean isSnopin(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "snopin", true, DialogRunner.getPreferencesSettings(context));
    }

    public static final void setSnopin(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        DialogRunner.putValue(context, "snopin", Boolean.valueOf(value), DialogRunner.getPreferencesSettings(context));
    }


    public static final boolean isBkcuva(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "bkcuva", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isStroutdf(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "stroutdf", true, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isUsirsbdf(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "usirsbdf", false, DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Unlike its neighbours, this reads "spt" from the state store (getPreferencesState), not the
     * settings store, with default 0. A value written to the settings store does not change this
     * result.
     */
    public static final int getSpt(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getInt(context, "spt", 0, DialogRunner.getPreferencesState(context));
    }

    /**
     * Returns 17 when "cmdTs" is unset. It is read with getInt, not parsed from text as
     * getAdbWifiPort does.
     */
    public static final int getCmdTs(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getInt(context, "cmdTs", 17, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isCmdTmnuw(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "cmdTmnuw", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isShTDnoAPr(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "shTDnoAPr", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isAdvancedExportDescription(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_ADVANCED_EXPORT_DESCRIPTION", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isExportLight(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_EXPORT_LIGHT", false, DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Default true, the same default AskPermissionsOnExitSetting declares for this key.
     */
    public static final boolean isAskForPermissionsOnAppExit(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_ASK_FOR_PERMISSIONS_ON_APP_EXIT", true, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isStartMonitorOnAppOpen(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_START_MONITOR_ON_APP_OPEN", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean useNewMacroEditor(Context context) {
        return DialogRunner.getBoolean(context, "PREF_NEW_TASK_EDITOR", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isLogoVisible(Context context) {
        return DialogRunner.getBoolean(context, "PREF_SHOW_LOGO", true, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isCape(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "cape", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isAllowInsecureTaskRunRequests(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_ALLOW_INSECURE_TASK_RUN_REQUESTS", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isNotifyErrors(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_NOTIFY_ERRORS", true, DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Removes two groups of stored keys and reports the combined result of both removals as the
     * argument of the R.string.x_action_error_notifications_reset toast.
     */
    public static final void resetActionErrorNotifications(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        // The second prefix comes from the missing-permissions message. It is formatted with the
        // same marker string in both argument slots and then cut before the first marker, leaving
        // only the fixed text ahead of the arguments. For example, a template "No %1$s for %2$s"
        // would yield "No ". Keys starting with that text are removed along with those under
        // errorPrefix.
        StringUtils.showToast(ResourceStrings.getString(R.string.x_action_error_notifications_reset, context, new Object[]{String.valueOf(DialogRunner.removeKeysWithPrefix(context, errorPrefix) + DialogRunner.removeKeysWithPrefix(context, StringUtils.substringBefore(ResourceStrings.getString(R.string.dc_missing_permissions, context, new Object[]{"€€€€EE##EEEE€€€", "€€€€EE##EEEE€€€"}), "€€€€EE##EEEE€€€")))}), context);
    }

    /**
     * Whether the Received Share profiles' triggers are published as direct-share targets
     * (ShareShortcuts). On while unset.
     */
    public static final boolean isShareTargetsEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_SHARE_TARGETS", true, DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Whether the accessibility service passes on window events from every window, not only from
     * activities. Off while unset.
     */
    public static final boolean shouldHandleAllWindowEvents(Context context) {
        return DialogRunner.getBoolean(context, "PREF_HANDLE_ALL_WINDOW_EVENTS", false, DialogRunner.getPreferencesSettings(context));
    }

    public static final boolean isUse2024Tasker(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        return DialogRunner.getBoolean(context, "PREF_USE_2024_TASKER", false, DialogRunner.getPreferencesSettings(context));
    }

    /**
     * Hands the sequence to RxHelper.runInBackgroundWithContext. Inside it, each dialog is awaited
     * with blockingGet, so the steps run strictly in order: pick, optional warning, then save.
     */
    public static final void manageAccessibilityServices(final Activity context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        final class WarnAccessibilityServices extends Lambda<Unit> implements Function0<Unit> {
            public final void run() {
                // The currently kept list from getAccessibilityServices is passed to the picker,
                // and blockingGet waits for the picker's result before anything else runs.
                ComponentNameList pickedServices = DialogHelper.pickComponentNames(context, AppSettingsKt.getAccessibilityServices(context)).blockingGet();
                Intrinsics.checkNotNullExpressionValue(pickedServices, "pickedServices");
                Iterable pickedIterable = pickedServices;
                // Collects the picks for which ContextUtils.hasFeedbackType is false. They are
                // only reported; they stay in the selection.
                Collection withoutFeedback = new ArrayList();
                Iterator pickedIterator = pickedIterable.iterator();
                while (pickedIterator.hasNext()) {
                    Object element = pickedIterator.next();
                    ComponentName component = (ComponentName) element;
                    if (!ContextUtils.hasFeedbackType(context, component)) {
                        withoutFeedback.add(element);
                    }
                }
                Iterable withoutFeedbackList = (List) withoutFeedback;
                final class ServiceDescriber extends Lambda<String> implements Function1<ComponentName, String> {
                    public final String describeService(ComponentName it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return "- " + new ComponentInfo(context, it).getServiceName();
                    }
                    ServiceDescriber() {
                        super(1);
                    }

                    @Override
                    public String invoke(ComponentName it) {
                        return describeService(it);
                    }
                }
                // Builds one "- name" line per service from ComponentInfo.getServiceName, joined
                // by newlines; two services give "- A\n- B". A limit of -1 means no truncation, so
                // the "..." text is never appended.
                String servicesString = CollectionsKt.joinToString(withoutFeedbackList, "\n", "", "", -1, "...", new ServiceDescriber());
                // The warning shows only when at least one pick lacks a feedback type, and
                // blockingGet waits on it before the save.
                if (!((Collection) withoutFeedbackList).isEmpty()) {
                    DialogHelper.showMessageDialog(context, R.string.warning_dialog_title, ResourceStrings.getString(R.string.accessibility_services_without_feedback_type_warning, context, new Object[]{servicesString})).blockingGet();
                }
                // Saves the full selection, including services that triggered the warning. An
                // empty pick stores an empty list.
                AppSettingsKt.setAccessibilityServices(context, pickedServices);
            }

            /**
             * Arity 0 matches Function0. ServiceDescriber passes 1 for its single ComponentName
             * argument.
             */
            WarnAccessibilityServices() {
                super(0);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        RxHelper.runInBackgroundWithContext(context, new WarnAccessibilityServices());
    }

    /**
     * Returns the stored list of kept services, reduced to those still present in
     * ContextUtils.getAccessibilityServiceList, with class names in the form produced by
     * ResourceStrings.shortenClassNames.
     */
    public static final ComponentNameList getAccessibilityServices(Context context) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        Iterable serviceInfos = ContextUtils.getAccessibilityServiceList(context);
        // Presized to the source's size when it is a Collection, otherwise to 10. This affects
        // capacity only.
        Collection serviceComponents = new ArrayList(CollectionsKt.collectionSizeOrDefault(serviceInfos, 10));
        for (Object item : serviceInfos) {
            AccessibilityServiceInfo it = (AccessibilityServiceInfo) item;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // Each service's ResolveInfo supplies its component name. A null ResolveInfo fails
            // this check instead of being added.
            ResolveInfo resolveInfo = it.getResolveInfo();
            Intrinsics.checkNotNullExpressionValue(resolveInfo, "it.resolveInfo");
            serviceComponents.add(ResourceStrings.getComponentName(resolveInfo));
        }
        // Both the installed list and the stored list go through shortenClassNames before the
        // contains check, so they are compared in the same form.
        List overallAllowedServicesShortened = ResourceStrings.shortenClassNames((List) serviceComponents);

        // The stored list lives in the settings store under
        // "PREF_KEEP_ACCESSIBILITY_SERVICES_RUNNING", the key setAccessibilityServices writes.
        final SharedPreferences preferences = DialogRunner.getPreferencesSettings(context);
        Intrinsics.checkNotNullExpressionValue(preferences, "preferencesSettings");
        final Class<ComponentNameListForGson> itemType = ComponentNameListForGson.class;
        // No extra type pairs are needed to parse the list, so an empty array is passed to
        // fromJson.
        final Pair[] extraTypes = new Pair[0];

        final class ReadAccessibilityServices extends Lambda<ComponentNameListForGson> implements Function0<ComponentNameListForGson> {
            ReadAccessibilityServices() {
                super(0);
            }

            @Override
            public final ComponentNameListForGson invoke() {
                // An unset key returns null without parsing, which leads to the empty-list
                // fallback below.
                String string = preferences.getString("PREF_KEEP_ACCESSIBILITY_SERVICES_RUNNING", null);
                if (string != null) {
                    return StringUtils.fromJson(string, itemType, Arrays.copyOf(extraTypes, extraTypes.length));
                }
                return null;
            }


        }
        // tryOrNull wraps the read. A null result, from an unset key or from the wrapped call, is
        // replaced just below by an empty list, so the loops never see null.
        ComponentNameListForGson storedServices = ResourceStrings.tryOrNull(null, new ReadAccessibilityServices(), 1, null);
        if (storedServices == null) {
            storedServices = new ComponentNameListForGson();
        }


        Iterable storedIterable = (Iterable) storedServices;
        Collection storedComponents = new ArrayList();
        Iterator storedIterator = storedIterable.iterator();
        while (storedIterator.hasNext()) {
            ComponentNameForGson stored = (ComponentNameForGson) storedIterator.next();
            String packageName = stored.getPackageName();
            ComponentName component = null;
            // Entries with a null package or class name are skipped, since a ComponentName is
            // built here only when both are present.
            if (packageName != null) {
                String className = stored.getClassName();
                if (className != null) {
                    component = new ComponentName(packageName, className);
                }
            }
            if (component != null) {
                storedComponents.add(component);
            }
        }
        // keep only stored services that are still available
        Iterable iterable = (Iterable) ResourceStrings.shortenClassNames((List) storedComponents);
        Collection availableComponents = new ArrayList();
        Iterator availableIterator = iterable.iterator();
        while (availableIterator.hasNext()) {
            Object element = availableIterator.next();
            ComponentName candidate = (ComponentName) element;
            // ComponentName equality compares package and class, so a stored service that is no
            // longer listed is dropped. For example, stored [A, B] with listed [B, C] returns [B].
            if (overallAllowedServicesShortened.contains(candidate)) {
                availableComponents.add(element);
            }
        }
        // The result holds the shortened names, not the raw stored ones.
        return new ComponentNameList((Collection) (List) availableComponents);
    }

    /**
     * Stores the selection as ComponentNameForGson package/class pairs under
     * "PREF_KEEP_ACCESSIBILITY_SERVICES_RUNNING". getAccessibilityServices parses that key into
     * ComponentNameListForGson with StringUtils.fromJson, so the stored shape must stay readable
     * by it.
     */
    public static final void setAccessibilityServices(Context context, ComponentNameList value) {
        Intrinsics.checkNotNullParameter(context, "receiver$0");
        Intrinsics.checkNotNullParameter(value, "value");
        Iterable components = (Iterable) value;
        Collection gsonComponents = new ArrayList(CollectionsKt.collectionSizeOrDefault(components, 10));
        for (Object item : components) {
            ComponentName it = (ComponentName) item;
            ComponentNameForGson componentNameForGson = new ComponentNameForGson(it.getPackageName(), it.getClassName());
            gsonComponents.add(componentNameForGson);
        }
        List valueAsList = (List) gsonComponents;
        // Written to the settings store, the same store getAccessibilityServices reads from.
        DialogRunner.putValueWithDefaults(context, "PREF_KEEP_ACCESSIBILITY_SERVICES_RUNNING", valueAsList, DialogRunner.getPreferencesSettings(context), null, 8, null);
    }
}
