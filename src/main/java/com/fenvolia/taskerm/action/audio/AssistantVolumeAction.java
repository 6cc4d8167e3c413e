/*
 * Defines an action whose spec lists a level argument and then display and sound arguments, and
 * which fixes its version values and default input. The factory methods pass the action itself to
 * the editor and the executor, so both share this spec and these version values.
 */
package com.fenvolia.taskerm.action.audio;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class AssistantVolumeAction extends ActionBase<AssistantVolumeInput, AssistantVolumeEdit, AssistantVolumeExecutor> {
    private final int minVersion = 26;
    private final String version = "6.6";

    @Override
    public String getVersion() {
        // The string is returned as is; it is a separate value from minVersion.
        return this.version;
    }

    @Override
    public Integer getMinVersion() {
        return Integer.valueOf(this.minVersion);
    }

    public AssistantVolumeAction() {
        super(new ActionSpec(477, R.string.an_assistant_volume, 20, 5, "assistant_volume", 0, R.string.pl_level, "0:15", 0, 1, 3, R.string.pl_display, "", 0, 0, 3, R.string.pl_sound, "", 0, 0));
    }

    @Override
    public AssistantVolumeInput createInput() {return createDefaultInput();}

    @Override
    public AssistantVolumeInput createDefaultInput() {
        return new AssistantVolumeInput(null, null, null, 7, null);
    }

    @Override
    public AssistantVolumeEdit createEdit(ActionEdit actionEdit) {
        return new AssistantVolumeEdit(actionEdit, this);
    }

    @Override
    public AssistantVolumeExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new AssistantVolumeExecutor(service, action, taskVars, this);
    }
}
