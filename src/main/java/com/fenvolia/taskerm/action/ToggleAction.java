/*
 * Base for actions that switch something on or off and report the result. The constructor builds
 * the ActionSpec from the name, icon, toggle id, help id and argument list; with the
 * default-arguments constructor the argument list is DEFAULT_ARGS. The edit side hands each
 * ActionEdit to a ToggleActionEdit wired to getToggleCallback. The execute side asks togglerGetter
 * for a ToggleController for the running service and wraps it in a ToggleExecute. New inputs start
 * as a ToggleState with its default toggle and output class.
 */
package com.fenvolia.taskerm.action;

import android.os.Bundle;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public abstract class ToggleAction extends ActionBase<ToggleState, ToggleActionEdit, TaskerActionExecutor<ToggleState>> {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared default argument list; getDefaultArgs returns this same array instance.
     */
    private static final Object[] DEFAULT_ARGS = new Object[]{3, Integer.valueOf(R.string.pl_set), "", 0, Integer.valueOf(1), 5, Integer.valueOf(R.string.pl_output_variables), "", 1, 0};
    private Function1<ActionEdit, Unit> editCallback;
    private final Object[] args;
    private final Function1<? super ExecuteService, ? extends ToggleController> togglerGetter;
    private final int toggleId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Object[] getDefaultArgs() {
            return ToggleAction.DEFAULT_ARGS;
        }
    }

    public ToggleAction(int nameRes, int iconRes, int toggleId, String helpId, Object[] args, Function1<? super ExecuteService, ? extends ToggleController> togglerGetter) {
        // The spec receives a copy of args, while the args field keeps the caller's array. A null
        // args throws NullPointerException inside Arrays.copyOf before the explicit null check
        // runs.
        super(new ActionSpec(nameRes, toggleId, iconRes, 5, helpId, Arrays.copyOf(args, args.length)));
        Intrinsics.checkParameterIsNotNull(helpId, "helpId");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Intrinsics.checkParameterIsNotNull(togglerGetter, "togglerGetter");
        this.toggleId = toggleId;
        this.args = args;
        this.togglerGetter = togglerGetter;
    }

    // Default-arguments constructor: bit 0x10 of the mask means args were left out and DEFAULT_ARGS is used
    public ToggleAction(int nameRes, int iconRes, int toggleId, String helpId, Object[] args, Function1 togglerGetter, int defaultsMask, DefaultConstructorMarker marker) {
        this(nameRes, iconRes, toggleId, helpId, (defaultsMask & 0x10) != 0 ? DEFAULT_ARGS : args, togglerGetter);
    }

    public final int getToggleId() {
        return this.toggleId;
    }

    @Override
    public ToggleState createInput() {
        // Subclasses can override createDefaultState to change the starting input.
        return createDefaultState();
    }

    public ToggleState createDefaultState() {
        // Mask 3 sets both default bits, so the state starts with toggle Off and outputClass
        // ToggleOutput.class.
        return new ToggleState(null, null, 3, null);
    }

    @Override
    public ToggleActionEdit createEdit(ActionEdit actionEdit) {return createToggleEdit(actionEdit);}

    @Override
    public ActionEditHelper2 createEdit(HasArgsEdit actionEdit) {
        // Bridge for callers that only know HasArgsEdit; the argument must really be an
        // ActionEdit, or the cast throws ClassCastException.
        return (ActionEditHelper2) createToggleEdit((ActionEdit) actionEdit);
    }

    public ToggleActionEdit createToggleEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new ToggleActionEdit(actionEdit, this, getToggleCallback());
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return createToggleExecute(service, action, taskVars);
    }

    public ToggleExecute createToggleExecute(ExecuteService service, TaskerAction action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        // togglerGetter runs each time an executor is created, so every execution gets a
        // controller obtained from its own service.
        return new ToggleExecute(service, action, taskVars, this.togglerGetter.invoke(service), this);
    }

    /**
     * ToggleActionEdit calls the returned function after configuring and skips it when it is null;
     * subclasses can override this to adjust the edit screen.
     */
    public Function1<ActionEdit, Unit> getToggleCallback() {
        return this.editCallback;
    }
}
