package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One action of a task: its code (which ActionBase runs it), its arguments and its settings
 * (label, enabled, continue after error, remote device). The status records how its last run
 * went.
 */
public class TaskerAction extends HasArgs {

    public enum Status {
        Unknown, Running, OK, Err, Exception, Skipped
    }

    private String label;
    private boolean enabled = true;
    private boolean continueOnError;
    private String remoteDevice;
    private Map<String, String> attachedVariables = new LinkedHashMap<>();
    private Status status = Status.Unknown;

    public TaskerAction(int code) {
        super(code);
    }

    /** Reads an action from the form pack wrote. */
    public TaskerAction(PackedObject packed) {
        super(packed.getInt("code", -1));
        label = packed.getString("label");
        enabled = packed.getBoolean("on", true);
        continueOnError = packed.getBoolean("coe", false);
        remoteDevice = packed.getString("remote");
        unpackArgs(packed);
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("Action", 1).put("code", code);
        packed.put("label", label);
        packed.put("on", enabled);
        packed.put("coe", continueOnError);
        packed.put("remote", remoteDevice);
        packArgs(packed);
        return packed;
    }

    public TaskerAction duplicate() {
        return new TaskerAction(pack(0));
    }

    @Override
    protected int getArgType(int index) {
        ActionSpec spec = ActionSpecs.get(code);
        return spec == null ? super.getArgType(index) : spec.getArgType(index);
    }

    /** The name of the action's kind, e.g. "Flash". */
    public String getName() {
        return ActionSpecs.getActionName(code);
    }

    /** The label when one is set, otherwise the name. */
    public String getDisplayName() {
        return label == null || label.isEmpty() ? getName() : label;
    }

    /** The name that file path errors of this action are reported under. */
    public String getRootMode() {
        return getName();
    }

    public String getPathContext() {
        return getName();
    }

    public String getPathOption() {
        return getName();
    }

    public String getDirectory() {
        return getName();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isContinueOnError() {
        return continueOnError;
    }

    public void setContinueOnError(boolean continueOnError) {
        this.continueOnError = continueOnError;
    }

    /** True when an error in this action stops the task. */
    public boolean failsTaskOnError() {
        return !continueOnError;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean hasRemoteDevice() {
        return remoteDevice != null && !remoteDevice.isEmpty();
    }

    /** The remote device, with the task's variables replaced when evaluate is set. */
    public String getRemoteDevice(Context context, Bundle taskVars, boolean evaluate) {
        if (!hasRemoteDevice()) return null;
        return evaluate ? ValueEvaluator.evaluate(context, remoteDevice, taskVars) : remoteDevice;
    }

    public void setRemoteDevice(String remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    public Map<String, String> getAttachedVariables() {
        return attachedVariables;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
