/*
 * Turns the screen off in one of two ways, chosen by the lock input. When lock is null or true, it
 * asks the accessibility service for global action 8. Otherwise it tries a shell key event through
 * runShizukuBlocking and returns that result when there is one. It falls back to
 * ScreenOffController only if the screen is still on. Each Rx call is awaited with blockingGet or
 * blockingAwait, so runAction blocks the calling thread until it finishes.
 */
package com.fenvolia.taskerm.action.display;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.accessibility.AccessibilityTogglerTasker;
import com.fenvolia.taskerm.accessibility.GlobalActions;
import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.display.ScreenOffController;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.ConnectivityChecker;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SuccessResult;

import java.util.concurrent.TimeoutException;

import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.MyAccessibilityService;

public final class ScreenOffAction extends TaskerActionExecutor<LockScreenArgs> {
    /**
     * Created on first access from the service captured by the constructor, not when the action is
     * built.
     */
    private final Lazy accessibilityToggler;

    public ScreenOffAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<LockScreenArgs, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
        this.accessibilityToggler = LazyKt.lazy(new Function0<AccessibilityTogglerTasker>() {
            @Override
            public final AccessibilityTogglerTasker invoke() {
                return new AccessibilityTogglerTasker(service);
            }
        });
    }

    @Override
    public SimpleResult runAction(LockScreenArgs input) {
        SimpleResult common;
        Intrinsics.checkParameterIsNotNull(input, "input");
        Boolean lock = input.getLock();
        kotlinx.coroutines.CoroutineScope executor = getService().executeHelper.getScope();
        // A missing lock value is treated like true, so the accessibility path is the default.
        if (lock == null || Intrinsics.areEqual(lock, true)) {
            // The version check runs before the global action, so older systems get an error
            // without the accessibility service being asked.
            if (SdkVersion.Companion.isBeforeApi28()) {
                return ResultFactory.error("Can't lock screen on Android versions lower than 9");
            }
            Boolean performed = GlobalActions.performGlobalAction(getService(), 8, executor, true).blockingGet();
            // blockingGet yields a Boolean object; this check rejects null before it is unboxed in
            // the if below.
            Intrinsics.checkExpressionValueIsNotNull(performed, "resultPerformGlobalAction");
            if (performed) {
                return ResultFactory.success(null);
            }
            return ResultFactory.error("Couldn't lock screen with accessibility service");
        }
        SimpleResult shellResult = Shell.Companion.runShizukuBlocking(getService(), executor, "input keyevent SLEEP", "turn off", 10000L, true);
        // A null result lets the code go on to the screen check and ScreenOffController; any
        // non-null result, success or error, ends the action here.
        if (shellResult != null) {
            return shellResult;
        }

        // If the screen is already off, success is returned without driving ScreenOffController.
        if (!new ConnectivityChecker(getService()).isScreenOn()) {
            return ResultFactory.success(null);
        }

        try {
            // never runs; lets the TimeoutException catch below compile
            if (false) {
                throw (TimeoutException) null;
            }
            Boolean dim = input.getDim();
            // A null dim input counts as false.
            new ScreenOffController(getService()).turnOff((dim != null) ? dim : false).blockingAwait();

            common = ResultFactory.success(null);
        } catch (TimeoutException e) {
            common = ResultFactory.error("Couldn't turn off screen because you kept touching the display");
        }
        return common;
    }

    static final /* synthetic */ KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ScreenOffAction.class), "serviceToggler", "getServiceToggler()Lcom/fenvolia/taskerm/accessibility/AccessibilityTogglerTasker;"))};

    @Override
    public boolean isEnabled() {
        // Reports enabled when MyAccessibilityService is not running, or whenever
        // CompatCheck.isActive() is true.
        return !MyAccessibilityService.isRunning() || com.fenvolia.oldtaskercompat.check.CompatCheck.isActive();
    }
}
