/*
 * Toggle controller that switches an Android user profile through its quiet mode and treats the
 * profile as on when quiet mode is off. The target profile is the user id in the action's string
 * argument 2 when that parses as an integer. Otherwise it is a work profile looked up once through
 * ContextUtils and then cached. waitForToggleState requests the change and isToggled reads the
 * current state, while waitForState is left to ToggleController's default.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;

import com.fenvolia.taskerm.action.ToggleController;
import com.fenvolia.taskerm.action.ToggleState;

import io.reactivex.Completable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import net.ixletro.android.taskerm.StringArg;
import net.ixletro.android.taskerm.TaskerAction;

public final class WorkProfileAction implements ToggleController {
    private final Context context;
    /**
     * getWorkModeProfile computes this on its first call and reuses the result afterwards, so a
     * profile that appears later is not picked up by this instance.
     */
    private final Lazy workModeProfile;
    static final KProperty[] workModeProfileProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkProfileAction.class), "workModeProfile", "getWorkModeProfile()Landroid/os/UserHandle;"))};

    /**
     * Predicate given to ContextUtils.findUserProfile: it is true when a handle's user id, read
     * through ResourceStrings.getUserId, equals the stored id under null-safe equality.
     */
    static final class ProfileMatcher extends Lambda implements Function1 {
        final Integer userId;

        public final boolean matchesUserId(UserHandle userHandle) {
            Intrinsics.checkParameterIsNotNull(userHandle, "it");
            return Intrinsics.areEqual(ResourceStrings.getUserId(userHandle), this.userId);
        }

        ProfileMatcher(Integer num) {
            super(1);
            this.userId = num;
        }

        public Object invoke(Object obj) {
            return Boolean.valueOf(matchesUserId((UserHandle) obj));
        }
    }

    public WorkProfileAction(Context context2) {
        Intrinsics.checkParameterIsNotNull(context2, "context");
        this.context = context2;
        // Looks up the work profile on first use
        final class WorkModeProfileLambda extends Lambda implements Function0 {
            WorkModeProfileLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                return ContextUtils.getWorkProfile(WorkProfileAction.this.getContext());
            }
        }
        this.workModeProfile = LazyKt.lazy(new WorkModeProfileLambda());
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public Completable waitForState(boolean z, TaskerAction taskerAction, long j, long j2, long j3) {
        Intrinsics.checkParameterIsNotNull(taskerAction, "action");
        return ToggleController.DefaultImpls.waitForState(this, z, taskerAction, j, j2, j3);
    }

    private final Integer findProfile(TaskerAction taskerAction) {
        StringArg stringArg = taskerAction.getStringArg(2);
        if (stringArg != null) {
            String value = stringArg.getValue();
            if (value != null) {
                // Text that is not a number, such as "work", parses to null just like a missing
                // argument, and the caller then falls back to the cached work profile.
                return StringsKt.toIntOrNull(value);
            }
        }
        return null;
    }

    private final UserHandle findUserHandle(TaskerAction taskerAction) {
        Integer findProfile = findProfile(taskerAction);
        if (findProfile != null) {
            // With an explicit id the work profile is never consulted, even when no profile has
            // that id.
            return ContextUtils.findUserProfile(this.context, new ProfileMatcher(findProfile));
        }
        return getWorkModeProfile();
    }

    @Override
    public ShellOutcome waitForToggleState(boolean z, ToggleState toggleState, CoroutineScope coroutineScope, Bundle bundle, TaskerAction taskerAction) {
        Intrinsics.checkParameterIsNotNull(toggleState, "input");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(bundle, "taskVars");
        Intrinsics.checkParameterIsNotNull(taskerAction, "action");
        // The SDK check comes before any UserManager use, so older devices get a failure message
        // instead of reaching the quiet-mode calls.
        if (SdkVersion.checks.isBeforeNougat()) {
            return (ShellOutcome) FailureOutcome.fromMessage("Can't use Work Profile action on Marshmallow or below");
        }
        UserManager userManager = ContextUtils.getUserManager(this.context);
        if (userManager == null) {
            return (ShellOutcome) FailureOutcome.fromMessage("Couldn't get user manager");
        }
        UserHandle findUserHandle = findUserHandle(taskerAction);
        if (findUserHandle == null) {
            return (ShellOutcome) FailureOutcome.fromMessage("No Work profile found");
        }
        // Quiet mode is the inverse of the toggle: z true asks for quiet mode off, which turns the
        // profile on, and z false asks for it on.
        userManager.requestQuietModeEnabled(!z, findUserHandle);
        return new SuccessOutcome();
    }

    @Override
    public boolean isToggled(TaskerAction taskerAction) {
        Boolean bool;
        Intrinsics.checkParameterIsNotNull(taskerAction, "action");
        boolean z = false;
        UserHandle findUserHandle = findUserHandle(taskerAction);
        if (findUserHandle != null) {
            UserManager userManager = ContextUtils.getUserManager(this.context);
            if (userManager != null) {
                bool = Boolean.valueOf(userManager.isQuietModeEnabled(findUserHandle));
            } else {
                bool = null;
            }
            if (bool == null) {
                bool = Boolean.valueOf(false);
            }
            // A missing UserManager counts as quiet mode off, and the result is the negation, with
            // & true leaving it unchanged. So quiet mode on gives false, quiet mode off or no
            // UserManager gives true, and no profile found gives false.
            z = (!bool.booleanValue()) & true;
        }
        return z;
    }

    private final UserHandle getWorkModeProfile() {
        Lazy lazy = this.workModeProfile;
        KProperty property = workModeProfileProperties[0];
        return (UserHandle) lazy.getValue();
    }
}
