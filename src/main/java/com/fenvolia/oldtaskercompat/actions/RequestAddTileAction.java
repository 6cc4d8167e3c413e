/*
 * Declares the request-add-tile action to the host through an ActionSpec passed to ActionBase. Its
 * factory methods hand out an AddTileInput with every field defaulted, an AddTileEdit for the
 * editor and an AddTileExecute for running. The generic overrides only forward to these typed
 * methods with casts, so any edit passed in must be an ActionEdit.
 */
package com.fenvolia.oldtaskercompat.actions;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

public final class RequestAddTileAction extends ActionBase {
    @Override
    public Object createInputObject() {return createInput();}

    @Override
    public Object createEdit(Object edit) {return newEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEditHelper(HasArgsEdit edit) {
        // A HasArgsEdit that is not an ActionEdit fails this cast with ClassCastException.
        return (ActionEditHelper2) this.newEdit((ActionEdit) edit);
    }

    @Override
    public Integer getMinSdk() {return 33;}

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService context, TaskerAction action, Bundle taskPublicVariables) {
        return (TaskerActionExecutor) this.newExecutor(context, action, taskPublicVariables);
    }

    public Integer getRequestCode() {return 5309;}

    /**
     * Mask 15 sets all four default bits, so tile, title and icon start null and outputType
     * becomes OutputRequestAddTile.class.
     */
    public AddTileInput createInput() {return new AddTileInput((String) null, (String) null, (String) null, (Class) null, 15, (DefaultConstructorMarker) null);}

    public AddTileExecute newExecutor(ExecuteService execService, TaskerAction action, Bundle varsBundle) {
        Intrinsics.checkParameterIsNotNull(execService, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(varsBundle, "taskVars");
        // Each call builds a new executor. Here the task variables come before this action, while
        // the device-effects executors take the action third.
        return new AddTileExecute(execService, action, varsBundle, this);
    }

    public AddTileEdit newEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new AddTileEdit(actionEdit, this);
    }

    public RequestAddTileAction() {
        // After the key string, the values come in four groups of five. Each group carries one
        // label resource, in the order output variables, tile to add, title and icon.
        super(new ActionSpec(
                413,
                R.string.an_request_add_tile,
                55,
                4,
                "request_add_tile",
                5,
                R.string.pl_output_variables,
                "",
                1,
                0,
                1,
                R.string.pl_tile_to_add,
                "t:1",
                0,
                1,
                1,
                R.string.pl_title,
                "t:1",
                0,
                1,
                1,
                R.string.pl_icon,
                "img:2",
                0,
                0));
    }
}
