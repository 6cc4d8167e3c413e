/*
 * Declares the settings panel action for Android 10 (API 29) and later. It supplies the spec, the
 * minimum app version code, the choice list for argument 0, and factories for the editor, executor
 * and empty input. The untyped overrides forward to the typed factories, so callers receive
 * SettingsPanelEdit and SettingsPanelAction2 instances.
 */
package com.fenvolia.taskerm.action.setting;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgs;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

@TargetApi(29)
public final class SettingsPanelAction extends ActionBase {
    public Integer getPanelsArrayId(Resources res, int configId, TaskerAction action) {
        // Only argument 0 takes its values from the settings_panels array; every other argument
        // gets null.
        if (configId != 0) {
            return null;
        }
        return Integer.valueOf(R.array.settings_panels);
    }

    @Override
    public Integer getMinVersionCode() {
        return 5235;
    }

    public SettingsPanelEdit createEdit(ActionEdit hasArgsEdit) {
        return new SettingsPanelEdit(hasArgsEdit, this);
    }

    public SettingsPanelAction2 createExecute(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new SettingsPanelAction2(service, action, taskVars, this);
    }

    public SettingsPanelInput createInput() {
        return new SettingsPanelInput(null, null, 3, null);
    }

    public SettingsPanelAction() {
        // From its label resources, argument 0 is the panel type and argument 1 the
        // continue-task-immediately option.
        super(new ActionSpec(383, R.string.an_settings_panel, 30, 0, "settings_panel", 0, R.string.pl_type, "", 0, 1, 3, R.string.pl_continue_task_immediately, "", 0, 0));
    }

    @Override
    public Object createEdit(Object edit) {return createEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 getEditHelper(HasArgsEdit edit) {
        return (ActionEditHelper2) createEdit((ActionEdit) edit);
    }

    public Integer getArgArrayResId(Resources resources, int argIndex, HasArgs hasArgs) {
        // The HasArgs must be a TaskerAction, since it is cast before the array lookup.
        return getPanelsArrayId(resources, argIndex, (TaskerAction) hasArgs);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return (TaskerActionExecutor) createExecute(service, action, taskVars);
    }

    @Override
    public Object newInput() {
        return createInput();
    }

    @Override
    public Integer getMinSdk() {
        // This matches the TargetApi on the class and is checked separately from the version code
        // above.
        return 29;
    }
}
