/*
 * FlashAction defines the flash action: its sixteen-argument spec, its action code, and factories
 * for its default input, its editor and its executor. Each generic factory the base class calls
 * (createInput, getDefaultConfig, createEdit, createExecuteHelper) forwards to a typed method that
 * builds a new FlashInput, FlashEdit or FlashAction2. The editor and the executor both get this
 * action passed in. The argument order in the spec sets the argument indices that FlashEdit relies
 * on.
 */
package com.fenvolia.taskerm.action.flash;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class FlashAction extends ActionBase {
    public static final Companion Companion = new Companion(null);
    /**
     * getActionCode reports this value, not the 548 passed as the first ActionSpec argument.
     */
    private final int typeCode = 5299;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Returns a new FlashInput on each call, so each caller gets its own input to change.
     */
    public FlashInput defaultConfig() {
        // All sixteen FlashInput arguments start as null.
        return new FlashInput();
    }

    public FlashEdit newEditor(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        // The editor receives this action as its ActionBase along with the edit screen.
        return new FlashEdit(actionEdit, this);
    }

    public FlashAction() {
        // After the header values, each argument takes five values: a kind, a label, a spec string
        // and two ints. This gives sixteen arguments in index order: 0 text, 1 long, 2 Tasker
        // layout, 3 title, 4 icon, 5 icon size, 6 back colour, 7 task, 8 timeout, 9 continue
        // immediately, 10 text colour, 11 dismiss on click, 12 show over everything, 13 position,
        // 14 use HTML, 15 id. FlashEdit uses these indices, so reordering them breaks its
        // visibility rules and its position picker.
        super(new ActionSpec(548, R.string.an_flash, 10, 4, "flash", 1, R.string.pl_text, "s:4", 0, 1, 3, R.string.pl_long, "", 0, 0, 3, R.string.pl_tasker_layout, "", 0, 0, 1, R.string.pl_title, "t:1:?", 0, 0, 1, R.string.pl_icon, "img:1:?", 0, 0, 1, R.string.pl_icon_size, "t:1:?", 0, 0, 1, R.string.pl_back_colour, "col:1:?", 0, 0, 1, R.string.pl_task, "m:1:?", 0, 1, 1, R.string.pl_timeout, "t:1:?", 0, 1, 3, R.string.pl_continue_task_immediately, "true", 0, 0, 1, R.string.pl_text_colour, "col:1:?", 0, 0, 3, R.string.pl_dismiss_on_click, "true", 0, 0, 3, R.string.pl_show_over_everything, "false", 0, 0, 1, R.string.pl_position, "t:1:?", 0, 1, 3, R.string.pl_use_html, "false", 0, 0, 1, R.string.pl_id, "t:1:?", 0, 1));
    }

    @Override
    public Object createInput() {return defaultConfig();}

    @Override
    public Object getDefaultConfig() {
        return defaultConfig();
    }

    /**
     * All three arguments must be non-null, because the Kotlin intrinsic check throws before any
     * executor is built.
     */
    public FlashAction2 newExecutor(ExecuteService service, TaskerAction action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        return new FlashAction2(service, action, taskVars, this);
    }

    @Override
    public Object createEdit(Object edit) {return newEditor((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEdit(HasArgsEdit actionEdit) {
        // The caller must pass an ActionEdit; any other HasArgsEdit fails on the cast with a
        // ClassCastException.
        return (ActionEditHelper2) newEditor((ActionEdit) actionEdit);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return (TaskerActionExecutor) newExecutor(service, action, taskVars);
    }

    @Override
    public Integer getActionCode() {
        return Integer.valueOf(this.typeCode);
    }
}
