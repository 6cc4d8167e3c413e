package com.fenvolia.taskerm.state.matter;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/**
 * Arguments of the Matter Light state, in argument order: the output variables to set and the
 * devices (ids or names, as MatterStorage.findDevicesByIdOrName matches them) to watch.
 */
public final class MatterLightInput {
    private String outputVariables;
    private String deviceIdsOrNames;

    public MatterLightInput(String outputVariables, String deviceIdsOrNames) {
        this.outputVariables = outputVariables;
        this.deviceIdsOrNames = deviceIdsOrNames;
    }

    /** Both arguments unset. */
    public MatterLightInput() {
        this(null, null);
    }

    @TaskerInputField(argNo = 0)
    public String getOutputVariables() {
        return outputVariables;
    }

    public void setOutputVariables(String outputVariables) {
        this.outputVariables = outputVariables;
    }

    @TaskerInputField(argNo = 1)
    public String getDeviceIdsOrNames() {
        return deviceIdsOrNames;
    }

    public void setDeviceIdsOrNames(String deviceIdsOrNames) {
        this.deviceIdsOrNames = deviceIdsOrNames;
    }
}
