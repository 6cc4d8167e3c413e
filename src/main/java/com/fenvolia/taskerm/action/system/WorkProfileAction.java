/*
 * Defines the work profile toggle as a `ToggleAction` with its own action code, name resource, key
 * and argument layout. `ServiceHelperFactory` is passed to the base class as the function that
 * builds a helper from an `ExecuteService`. The static argument array is assembled once in the
 * class initializer, before any instance exists, because the constructor hands it to the
 * superclass. The class also reports its version string, a minimum SDK of 30 and the work profile
 * permissions to request.
 */
package com.fenvolia.taskerm.action.system;

import android.annotation.TargetApi;
import android.content.Context;

import com.fenvolia.taskerm.action.ToggleAction;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.util.PermissionRequester;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SpreadBuilder;

import net.ixletro.android.taskerm.R;

@TargetApi(28)
public final class WorkProfileAction extends ToggleAction {
    public static final Companion Companion = new Companion(null);
    private static final Object[] actionArgs;
    private final String versionName = "6.2";
    private final int minSdk = 30;

    static {
        // `ToggleAction`'s default arguments come first, followed by this action's five extra
        // values; their order forms the argument layout the base class receives.
        SpreadBuilder spreadBuilder = new SpreadBuilder(6);
        spreadBuilder.addSpread((Object) ToggleAction.Companion.getDefaultArgs());
        spreadBuilder.add(1);
        spreadBuilder.add(R.string.pl_profile);
        spreadBuilder.add("usrhnd:1:?");
        spreadBuilder.add(0);
        spreadBuilder.add(1);
        actionArgs = spreadBuilder.toArray(new Object[spreadBuilder.size()]);
    }

    @Override
    public String getVersion() {
        return this.versionName;
    }

    @Override
    public String[] getRequiredPermissions(Context context, ToggleState toggleState) {
        // The same permission list is returned whatever the context or toggle state.
        return PermissionRequester.Companion.getWorkProfilePermissions();
    }

    @Override
    public Integer getMinSdk() {
        // The minimum SDK is stored as a field and boxed here, so it is never null.
        return Integer.valueOf(this.minSdk);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public WorkProfileAction() {
        super(441, 104, R.string.an_work_profile_private_space, "work_profile", actionArgs, (Function1) ServiceHelperFactory.instance);
    }
}
