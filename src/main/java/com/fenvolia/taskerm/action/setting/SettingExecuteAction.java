/*
 * Base for setting actions whose execution starts an activity. The input type must be an
 * IntentProvider, and each execution request creates a new StartActivityAction bound to this
 * action.
 */
package com.fenvolia.taskerm.action.setting;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public abstract class SettingExecuteAction<TInput extends IntentProvider, THelperEdit extends ActionEditHelper<TInput>> extends ActionBase {
    public SettingExecuteAction(ActionSpec spec) {
        super(spec);
    }

    public StartActivityAction<TInput> createExecute(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new StartActivityAction<>(service, action, taskVars, this);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        // The generic factory delegates to the typed one, so a subclass that overrides
        // createExecute also changes what createExecuteHelper returns.
        return createExecute(service, action, taskVars);
    }
}
