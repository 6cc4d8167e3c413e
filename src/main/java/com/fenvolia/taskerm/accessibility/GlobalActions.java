/*
 * Finds global actions by either of their two numbers, decides whether an action may run on a
 * given SDK, and runs one through the app's own accessibility service. ALL_ACTIONS, TASKER_CODES
 * and ALL_SPECS are built once, in enum order, from GlobalAction values, and TASKER_CODES holds
 * the ActionSpec codes, not the taskerCode fields. performGlobalAction works on a background
 * thread: it enables the service through ServiceRunningCheck, blocks for that result, runs the
 * command, and turns the service off again when the enable step reported success.
 */
package com.fenvolia.taskerm.accessibility;

import android.content.Context;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SdkVersion;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.ActionSpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlobalActions {
    public static final List<GlobalAction> ALL_ACTIONS = ArraysKt.toList(GlobalAction.values());
    public static final int[] TASKER_CODES;
    public static final List<ActionSpec> ALL_SPECS;

    static {
        // The list is presized to the action count; both loops keep enum order, so TASKER_CODES[i]
        // and ALL_SPECS[i] belong to ALL_ACTIONS[i].
        Collection<Integer> codes = new ArrayList<Integer>(CollectionsKt.collectionSizeOrDefault(ALL_ACTIONS, 10));
        for (GlobalAction action : ALL_ACTIONS) {
            codes.add(action.getActionSpec().code);
        }
        TASKER_CODES = CollectionsKt.toIntArray(codes);
        Collection<ActionSpec> specs = new ArrayList<ActionSpec>(CollectionsKt.collectionSizeOrDefault(ALL_ACTIONS, 10));
        for (GlobalAction action : ALL_ACTIONS) {
            specs.add(action.getActionSpec());
        }
        ALL_SPECS = (List<ActionSpec>) specs;
    }

    /**
     * Linear scan of the ActionSpec codes; e.g. 245 (Back) gives true, while 1, Back's taskerCode,
     * gives false.
     */
    public static final boolean isKnownTaskerCode(int n) {
        return ArraysKt.contains(TASKER_CODES, n);
    }

    /**
     * Keeps actions whose ActionSpec code is in the set, in enum order; an empty set gives an
     * empty list, and set members that match no action are ignored.
     */
    public static final List<GlobalAction> filterByTaskerCodes(@NotNull Set<Integer> set) {
        Intrinsics.checkParameterIsNotNull(set, "taskerActionCodes");
        Iterable<GlobalAction> iterable = ALL_ACTIONS;
        Collection c = new ArrayList();
        GlobalAction globalAction;
        Iterator iterator = iterable.iterator();
        Object e;
        while (iterator.hasNext()) {
            e = iterator.next();
            globalAction = (GlobalAction)e;
            if (set.contains(globalAction.getActionSpec().code)) {
                c.add(e);
            }
        }
        return (List<GlobalAction>) (List)c;
    }

    /**
     * Returns the first action whose ActionSpec code equals n, or null; taskerCode is not compared
     * here.
     */
    public static final GlobalAction findByTaskerCode(int n) {
        Iterable<GlobalAction> iterable = ALL_ACTIONS;
        GlobalAction globalAction = null;
        for (GlobalAction next : iterable) {
            if (next.getActionSpec().code == n) {
                globalAction = next;
                break;
            }
        }
        return globalAction;
    }

    /**
     * Returns the first action whose taskerCode equals n, or null; e.g. 9 gives Screenshot.
     */
    public static final GlobalAction findByCode(int n) {
        Iterable<GlobalAction> iterable = ALL_ACTIONS;
        GlobalAction globalAction = null;
        for (GlobalAction next : iterable) {
            if (next.getTaskerCode() == n) {
                globalAction = next;
                break;
            }
        }
        return globalAction;
    }

    /**
     * Maps an ActionSpec code to that action's taskerCode, e.g. 249 to 9 for Screenshot; a code
     * that matches no action gives null.
     */
    @Nullable
    public static final Integer taskerCodeFor(int n) {
        final GlobalAction byTaskerCode = findByTaskerCode(n);
        Integer value;
        if (byTaskerCode != null) {
            value = byTaskerCode.getTaskerCode();
        }
        else {
            value = null;
        }
        return value;
    }

    /**
     * Takes a taskerCode, not an ActionSpec code.
     */
    public static final boolean isActionAllowed(int code, int sdk) {
        // Code 8 matches no GlobalAction, so it is allowed only when SdkVersion reports Tiramisu;
        // otherwise findByCode finds nothing and the result is false.
        if (code == 8 && SdkVersion.checks.isTiramisu()) return true;

        // Code 15 also matches no enum entry and is allowed only before API 34, whatever sdk is
        // passed.
        if (code == 15 && SdkVersion.checks.isBeforeApi34()) return true;

        // Code 4 matches no enum entry and is allowed on every SDK.
        if (code == 4) return true;

        // Any other code needs a matching action whose minSdk is met; e.g. code 7, ToggleAppDock
        // with minSdk 24, is refused for sdk 23.
        final GlobalAction action = findByCode(code);
        return action == null ? false : action.isSupported(sdk);
    }

    private static final AccessibilityToggle.Result awaitResult(Single<AccessibilityToggle.Result> single) {
        return awaitResultOrDefault(single);
    }

    /**
     * An error from the Single is logged by ToggleErrorHandler and replaced by a Result made from
     * false, so blockingGet yields a Result instead of throwing; the calling thread waits until
     * the Single finishes.
     */
    private static final AccessibilityToggle.Result awaitResultOrDefault(Single<AccessibilityToggle.Result> single) {
        Single<AccessibilityToggle.Result> onErrorShowToasts = single
                .onErrorResumeNext(ToggleErrorHandler.INSTANCE);
        return onErrorShowToasts.blockingGet();
    }

    /**
     * The returned Single runs the action on a background thread when subscribed and emits the
     * Boolean from MyAccessibilityService.executeCommand, which gets taskerCode and canToast
     * unchanged.
     */
    @NotNull
    public static final Single<Boolean> performGlobalAction(@NotNull final Context context, final int taskerCode, @NotNull CoroutineScope coroutineScope, final boolean canToast) {
        class AccessibilityToggleAction extends Lambda implements Function0 {
            AccessibilityToggleAction() {
                super(0);
            }

            @Override public Object invoke() {
                return this.execute();
            }

            public final boolean execute() {
                final ServiceRunningCheck serviceCheck = new ServiceRunningCheck(context);

                // A failed enable comes back as a Result, not an exception, so the running check
                // below still decides whether the command is tried.
                AccessibilityToggle.Result toggleResult = awaitResult(serviceCheck.enable());
                try {
                    // If the service is still not running, the exception skips executeCommand and
                    // fails the Single, but the finally block still runs.
                    if (!MyAccessibilityService.isRunning())
                        throw new RuntimeException("Accessibility service not running");
                    return MyAccessibilityService.executeCommand(taskerCode, canToast);
                } finally {
                    // This runs after executeCommand returns or throws; a failing disable is
                    // logged and absorbed by awaitResult, so it cannot replace the command's
                    // result or exception.
                    if (toggleResult.getSuccess()) {
                        // Only turn the service back off if it was turned on just for this action
                        awaitResult(serviceCheck.disable());
                    }
                }
            }
        }
        return RxHelper.fromCallableInBackground(new AccessibilityToggleAction());
    }

    @NotNull
    public static final Single<Boolean> performGlobalAction(@NotNull Context context, int taskerCode, @NotNull CoroutineScope coroutineScope) {
        return performGlobalAction(context, taskerCode, coroutineScope, true);
    }
}
