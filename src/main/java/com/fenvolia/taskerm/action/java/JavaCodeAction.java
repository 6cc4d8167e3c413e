/*
 * Defines the Java code action. The constructor hands ActionBase its spec. The untyped factory
 * overrides cast their arguments and delegate to typed builders, which create the edit helper, an
 * empty parameter object and an executor. Each call to createExecutor builds a new
 * JavaCodeExecutor from the service, the action and the task-variable bundle.
 */
package com.fenvolia.taskerm.action.java;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class JavaCodeAction extends ActionBase {
    private final String version = "6.6";

    public JavaCodeAction() {
        // Three arguments are listed, with the code, return and make-output-structure label
        // resources. JavaCodeParams reads the matching values as argNo 0, 1 and 2.
        super(new ActionSpec(474, R.string.an_java_code, 35, 4, "java_code", 1, R.string.pl_code, "t:3", 0, 1, 1, R.string.an_return, "t:1:?", 0, 1, 3, R.string.pl_make_output_structure, "bosta", 0, 0));
    }

    @Override
    public Object createEdit(Object edit) {return createEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEditHelper(HasArgsEdit edit) {
        // The edit is cast to ActionEdit and the result to ActionEditHelper2. Either cast throws
        // ClassCastException if the object is not of that type.
        return (ActionEditHelper2) createEdit((ActionEdit) edit);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle bundle) {
        return (TaskerActionExecutor) createExecutor(service, action, bundle);
    }

    @Override
    public Object createInput() {
        return createArgs();
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    public JavaCodeActionEdit createEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new JavaCodeActionEdit(actionEdit, this);
    }

    public JavaCodeParams createArgs() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields default to null. A new action therefore
        // starts with no code, no return variable and no structured-output flag.
        return new JavaCodeParams(null, null, null, 7, null);
    }

    public JavaCodeExecutor createExecutor(ExecuteService executeService, TaskerAction taskerAction, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(executeService, "service");
        Intrinsics.checkParameterIsNotNull(taskerAction, "action");
        Intrinsics.checkParameterIsNotNull(bundle, "taskVars");
        // A new executor is built on every call and none is cached here. Passing this action gives
        // the executor its ActionBase.
        return new JavaCodeExecutor(executeService, taskerAction, bundle, (ActionBase) this);
    }
}
