/*
 * Adds other apps' accessibility services to the secure setting enabled_accessibility_services and
 * retries until they run, and can also remove services or clear the list. The current list is read
 * through ContextUtils, edited as ComponentName lists, and written back as colon-joined flattened
 * names by writeSetting. toggleThirdPartyServices uses a static flag so one toggle loop runs at a
 * time across all instances; the loop runs on a background thread with one-second sleeps, writing
 * an expanded list, checking what still needs starting and writing a restored list before each
 * retry.
 */
package com.fenvolia.taskerm.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;
import com.fenvolia.taskerm.securesettings.SettingsKey;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.TaskerLog;

import org.jetbrains.annotations.NotNull;

public final class ThirdPartyAccessibilityToggler {
    private final Context context;
    private final SecureAccessibilitySetting secureSetting;
    /**
     * Shared by every instance: set when a toggle is requested and cleared when its loop ends.
     */
    private static final AtomicBoolean togglingFlag = new AtomicBoolean(false);
    public static final Companion COMPANION = new Companion(null);
    /**
     * Static, so the last remembered message is shared across instances and appended to "already
     * toggling" logs.
     */
    private static String lastMessage;

    @NotNull
    public final Context getContext() {
        return context;
    }

    @NotNull
    public final List<ComponentName> getEnabledComponents() {
        // A null result from ContextUtils becomes an empty list, so callers never get null.
        final List<ComponentName> enabled = ContextUtils.toComponentNames(ContextUtils.getEnabledAccessibilityServices(context));
        return enabled == null ? CollectionsKt.<ComponentName>emptyList() : enabled;
    }

    @NotNull
    private final String joinComponents(@NotNull List<ComponentName> componentNames) {
        // Joins with ":" and no prefix or suffix; the limit of -1 means no truncation, so "..."
        // never appears. E.g. [a/.S1, b/.S2] becomes "a/.S1:b/.S2", and an empty list gives empty
        // text.
        return CollectionsKt.joinToString((Iterable)componentNames, (CharSequence)":", (CharSequence)"", (CharSequence)"", -1, (CharSequence)"...", ComponentFlattener.INSTANCE);
    }

    @NotNull
    private final List<ComponentName> filterComponents(@NotNull List<ComponentName> componentNames, int attemptNo, boolean removeBlacklisted) {
        final Iterable<ComponentName> components = componentNames;
        final Collection filtered = new ArrayList();

        for (final Object element : components) {
            final ComponentName it = (ComponentName)element;
            boolean b2 = !ContextUtils.isComponentEnabled(context, it);
            // Components that are not running are also kept on the first attempt
            if (removeBlacklisted && !ContextUtils.isComponentRunning(context, it)) {
                // On a later attempt this leaves b2 as it was: an enabled component that is not
                // running is dropped, a not-enabled one is kept.
                if (!b2 && attemptNo != 0) {
                    b2 = false;
                } else {
                    b2 = true;
                }
            }
            if (b2) {
                filtered.add(element);
            }
        }

        return (List<ComponentName>)filtered;
    }

    /**
     * Logs the value and remembers it as the last message before writing.
     */
    private final void writeSetting(String componentNames) {
        logMessage("Setting to " + componentNames, (Throwable)null, true, false);
        final SecureSettingWrite secureSettingWrite = new SecureSettingWrite((SettingsKey)secureSetting, componentNames);
        // Empty text is stored as null; only the key is read from SecureSettingWrite.
        // Settings.Secure.putString needs the secure-settings write permission and throws
        // SecurityException without it.
        final String value = componentNames.length() == 0 ? null : componentNames;
        Settings.Secure.putString(context.getContentResolver(), secureSettingWrite.getKey(), value);
    }

    private final void writeComponents(@NotNull List<ComponentName> componentNames) {
        final String joinComponents = joinComponents(componentNames);
        writeSetting(joinComponents);
    }

    public final void disableAll() {
        writeSetting("");
    }

    /**
     * Removes every occurrence of each listed component from a copy of the current list and writes
     * the rest; components not enabled are ignored.
     */
    public final void disableComponents(@NotNull List<ComponentName> componentNameList) {
        Intrinsics.checkParameterIsNotNull(componentNameList, "componentNameList");
        final List mutableList = CollectionsKt.toMutableList((Collection)this.getEnabledComponents());
        mutableList.removeAll((Collection)componentNameList);
        writeComponents((List<ComponentName>)mutableList);
    }

    public final void enableComponents(@NotNull List<ComponentName> componentNameList) {
        Intrinsics.checkParameterIsNotNull(componentNameList, "componentNameList");
        final List<ComponentName> enabledComponents = CollectionsKt.toMutableList((Collection<ComponentName>)this.getEnabledComponents());
        final Collection destination = (Collection)enabledComponents;

        // Each requested component goes through ResourceStrings.addUnique onto the copy in request
        // order, and the result is written back.
        for (final Object element : componentNameList) {
            final ComponentName unique = (ComponentName)element;
            ResourceStrings.addUnique(destination, (Object)unique);
        }
        writeComponents(enabledComponents);
    }

    private final void logMessage(String message, Throwable e, boolean rememberAsLast, boolean notifyRepeated) {
        // With notifyRepeated and a non-blank lastMessage, the log reads e.g. "Was already
        // toggling, returning (last: Attempt 0)"; lastMessage itself is stored without that
        // suffix.
        final String s = (notifyRepeated && StringUtils.isNotBlank(ThirdPartyAccessibilityToggler.lastMessage)) ? (message + " (last: " + ThirdPartyAccessibilityToggler.lastMessage + ")") : message;
        TaskerLog.log("AccessibilityTogglerThirdPartyApps", s, e);
        if (rememberAsLast) {
            lastMessage = message;
        }
    }

    @NotNull
    public final Single<EnableResult> toggleThirdPartyServices(@NotNull final List<ComponentName> componentNameList) {
        Intrinsics.checkParameterIsNotNull(componentNameList, "componentNameList");
        // The flag is set on this call, before any work runs, and cleared only in run's finally
        // block, so a second call in between gets an immediate false result.
        if (togglingFlag.getAndSet(true)) {
            logMessage("Was already toggling, returning", (Throwable)null, false, true);
            final Single<EnableResult> just = Single.just(new EnableResult(false));
            Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(Result(false))");
            return just;
        }
        // Adds the components that still need to be started to the enabled ones
        final class ToggleAttemptAction extends Lambda implements Function1 {
            ToggleAttemptAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return attempt(((Number) o).intValue());
            }

            public final EnableResult attempt(int attemptNo) {
                // On attempt 0 this list also holds services that are enabled but not running, so
                // they are written again.
                final List<ComponentName> toStart = filterComponents(componentNameList, attemptNo, true);
                // Throws without permission; run catches it, logs it and returns whatever
                // toggledSomething holds.
                if (!AccessibilityPermission.hasPermission(getContext())) {
                    throw new RuntimeException("Can't change setting: no permission");
                }
                // The current list and toStart are concatenated without removing duplicates before
                // writing.
                final List<ComponentName> withStarted = CollectionsKt.plus((Collection<ComponentName>) getEnabledComponents(), (Iterable<ComponentName>) toStart);
                final String joined = joinComponents(withStarted);
                writeSetting(joined);
                return new EnableResult(true);
            }
        }
        final ToggleAttemptAction toggleAttemptAction = new ToggleAttemptAction();
        // Retries up to 3 times, restoring the original setting after each toggle
        final class ToggleLoopAction extends Lambda implements Function0 {
            ToggleLoopAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                return run();
            }

            public final EnableResult run() {
                boolean toggledSomething = false;
                try {
                    logMessage("Attempt " + 0, (Throwable)null, true, false);
                    // With removeBlacklisted false, only components that are not enabled count; if
                    // none exist, the loop is skipped and false is returned, and the finally block
                    // still clears the flag.
                    if (filterComponents(componentNameList, 0, false).isEmpty()) {
                        logMessage("Nothing to start before even trying", (Throwable)null, true, false);
                        return new EnableResult(false);
                    }
                    // The enabled list from before any change, read back on each retry to build
                    // the restored value.
                    final String original = joinComponents(getEnabledComponents());
                    int attemptNo = 0;
                    // At most three attempts, numbered 0 to 2.
                    while (attemptNo < 3) {
                        if (!toggleAttemptAction.attempt(attemptNo).isSuccess()) {
                            logMessage("Nothing toggled, returning", (Throwable)null, true, false);
                            break;
                        }
                        toggledSomething = true;
                        // Gives the services time to start before checking again.
                        MiscUtils.sleep(1000L);
                        // Uses the same attemptNo as the write just made, so on attempt 0 services
                        // that are not running still count as needed.
                        final List<ComponentName> stillNeeded = filterComponents(componentNameList, attemptNo, true);
                        if (stillNeeded.isEmpty()) {
                            logMessage("Successfully started all that were needed", (Throwable)null, true, false);
                            break;
                        }
                        logMessage("After toggling still need to start " + joinComponents(stillNeeded), (Throwable)null, true, false);
                        MiscUtils.sleep(1000L);
                        // The restored list is the original components that pass filterComponents
                        // for this attempt, plus those from
                        // ContextUtils.getAccessibilityServicesToEnable, with duplicates removed.
                        final List<ComponentName> restored = CollectionsKt.distinct(CollectionsKt.plus((Collection<ComponentName>) filterComponents(ContextUtils.toComponentNames(original), attemptNo, true), (Iterable<ComponentName>) ContextUtils.getAccessibilityServicesToEnable(getContext())));
                        writeSetting(joinComponents(restored));
                        MiscUtils.sleep(1000L);
                        attemptNo++;
                    }
                    logMessage("Exiting after " + attemptNo + " retries. Toggled something: " + toggledSomething, (Throwable)null, true, false);
                } catch (Throwable e) {
                    logMessage("Error while toggling third party apps accessibility services", e, true, false);
                } finally {
                    // Cleared on every path, including the early return and errors, so later calls
                    // can toggle again.
                    togglingFlag.set(false);
                }
                // Not reached by the early return above, which leaves the method from inside try.
                logMessage("Result. Toggled something: " + toggledSomething, (Throwable)null, true, false);
                return new EnableResult(toggledSomething);
            }
        }
        return RxHelper.fromCallableInBackground(new ToggleLoopAction());
    }

    /**
     * Exposes the shared flag itself, so callers can read or change it outside the toggle loop.
     */
    public static final AtomicBoolean getTogglingFlag() {
        return ThirdPartyAccessibilityToggler.togglingFlag;
    }

    public ThirdPartyAccessibilityToggler(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.secureSetting = new SecureAccessibilitySetting();
    }

    /**
     * Carries only whether anything was toggled.
     */
    public static final class EnableResult {
        private final boolean success;

        public final boolean isSuccess() {
            return this.success;
        }

        public EnableResult(boolean success) {
            this.success = success;
        }

        /**
         * When bit 1 of mask is set, success is forced to false, whatever was passed.
         */
        public EnableResult(boolean success, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? false : success);
        }

        public EnableResult() {
            this(false, 1, null);
        }
    }

    /**
     * Holds no state or members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
