/*
 * Declares the set-device-effects action. An ActionSpec sets up three toggle arguments after the
 * output variables, and getVersion returns a fixed version string. The factory methods build a
 * SetDeviceEffectsInput with all fields defaulted, a SetDeviceEffectsEdit that hides argument 0,
 * and a SetDeviceEffectsExecute whose runs end in UnsupportedAction's error. Required permissions
 * come from PermissionRequester through getOptions, whatever the context or input. The generic
 * overrides forward to the typed methods with casts.
 */
package com.fenvolia.oldtaskercompat.actions;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

public final class SetDeviceEffectsAction extends ActionBase {
    @Override
    public Object createInputObject() {return createInput();}

    private final String version = "6.3";

    @Override
    public Object createEdit(Object edit) {return newEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEditHelper(HasArgsEdit edit) {
        // An edit that is not an ActionEdit fails this cast with ClassCastException.
        return (ActionEditHelper2) this.newEdit((ActionEdit) edit);
    }

    @Override
    public String getVersion() {return this.version;}

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService context, TaskerAction action, Bundle taskPublicVariables) {
        return (TaskerActionExecutor) this.newExecutor(context, action, taskPublicVariables);
    }

    /**
     * Mask 15 leaves grayscale, dimWallpaper and disableAod null and sets outputType to
     * OutputSetDeviceEffects.class.
     */
    public SetDeviceEffectsInput createInput() {return new SetDeviceEffectsInput((Boolean) null, (Boolean) null, (Boolean) null, (Class) null, 15, (DefaultConstructorMarker) null);}

    public String[] getOptions(Context context, SetDeviceEffectsInput input) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Neither argument shapes the answer: context is only null-checked and input is never
        // read.
        return PermissionRequester.Companion.getRequiredPermissions();
    }

    @Override
    public Integer getMinSdk() {return 35;}

    @Override
    public String[] getRequiredPermissions(Context context, Object input) {
        // A null input passes the cast and is unused, but a non-null input of another type throws
        // ClassCastException.
        return this.getOptions(context, (SetDeviceEffectsInput) input);
    }

    public SetDeviceEffectsExecute newExecutor(ExecuteService execService, TaskerAction action, Bundle varsBundle) {
        Intrinsics.checkParameterIsNotNull(execService, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(varsBundle, "taskVars");
        // Hands over actionBase before the task variables; the executor's constructor swaps them
        // for its superclass.
        return new SetDeviceEffectsExecute(execService, action, this, varsBundle);
    }

    public SetDeviceEffectsEdit newEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "hasArgsEdit");
        return new SetDeviceEffectsEdit(actionEdit, this);
    }

    public SetDeviceEffectsAction() {
        // After the key string, four groups of five values follow, each with a label resource:
        // output variables, then grayscale, dim_wallpaper and disable_aod.
        super(new ActionSpec(
                460,
                R.string.an_set_device_effects,
                104,
                4,
                "set_device_effects",
                5,
                R.string.pl_output_variables,
                "",
                1,
                0,
                3,
                R.string.grayscale,
                "",
                0,
                1,
                3,
                R.string.dim_wallpaper,
                "",
                0,
                1,
                3,
                R.string.disable_aod,
                "",
                0,
                1));
    }
}
