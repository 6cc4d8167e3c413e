/*
 * Declares the Alt variant of set-device-effects. It matches SetDeviceEffectsAction in labels, key
 * string, version and permissions, and its ActionSpec differs only in the first value. It works
 * with its own Alt input, edit and execute types. getOptions returns PermissionRequester's list
 * for any context or input, and runs end in UnsupportedAction's error. The generic overrides
 * forward to the typed methods with casts, so mismatched types throw ClassCastException.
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

public final class SetDeviceEffectsAltAction extends ActionBase {
    @Override
    public Object createInputObject() {return createInput();}

    private final String version = "6.3";

    @Override
    public Object createEdit(Object edit) {return newEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEditHelper(HasArgsEdit edit) {
        return (ActionEditHelper2) this.newEdit((ActionEdit) edit);
    }

    @Override
    public String getVersion() {return this.version;}

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService context, TaskerAction action, Bundle taskPublicVariables) {
        return (TaskerActionExecutor) this.newExecutor(context, action, taskPublicVariables);
    }

    /**
     * Mask 15 leaves all three toggles null and sets outputType to
     * OutputSetDeviceEffectsAlt.class.
     */
    public SetDeviceEffectsAltInput createInput() {return new SetDeviceEffectsAltInput((Boolean) null, (Boolean) null, (Boolean) null, (Class) null, 15, (DefaultConstructorMarker) null);}

    public String[] getOptions(Context context, SetDeviceEffectsAltInput input) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Context is only null-checked and input is never read, so the result does not depend on
        // either.
        return PermissionRequester.Companion.getRequiredPermissions();
    }

    @Override
    public Integer getMinSdk() {return 35;}

    @Override
    public String[] getRequiredPermissions(Context context, Object input) {
        // A null input survives the cast unused; a non-null input that is not a
        // SetDeviceEffectsAltInput throws ClassCastException.
        return this.getOptions(context, (SetDeviceEffectsAltInput) input);
    }

    public SetDeviceEffectsAltExecute newExecutor(ExecuteService execService, TaskerAction action, Bundle varsBundle) {
        Intrinsics.checkParameterIsNotNull(execService, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(varsBundle, "taskVars");
        // The action is passed before the task variables; SetDeviceEffectsAltExecute reorders them
        // for its superclass.
        return new SetDeviceEffectsAltExecute(execService, action, this, varsBundle);
    }

    public SetDeviceEffectsAltEdit newEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "hasArgsEdit");
        return new SetDeviceEffectsAltEdit(actionEdit, this);
    }

    public SetDeviceEffectsAltAction() {
        // Every value but the first matches SetDeviceEffectsAction's spec, so the two actions show
        // the same labels and key string.
        super(new ActionSpec(
                461,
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
