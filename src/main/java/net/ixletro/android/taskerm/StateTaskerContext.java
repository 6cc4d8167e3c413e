package net.ixletro.android.taskerm;

import android.os.Bundle;

import com.fenvolia.taskerm.inputoutput.output.OutputWriter;
import com.fenvolia.taskerm.inputoutput.variables.OutputParameter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A state of a profile: a code and its arguments, plus what the monitor keeps while it watches
 * it: whether it is being monitored and the outputs its monitors set, by monitor name.
 */
public abstract class StateTaskerContext extends ArgsTaskerContext {
    private final Map<String, OutputWriter> outputs = new LinkedHashMap<>();
    private boolean monitoring;

    protected StateTaskerContext(int code) {
        super(code);
    }

    protected StateTaskerContext(PackedObject packed) {
        super(packed);
    }

    @Override
    public boolean isEvent() {
        return false;
    }

    @Override
    protected SpecBase getSpec() {
        return StateSpecs.get(code);
    }

    /** Keeps the outputs of the monitor with the name, replacing what it set before. */
    public synchronized void setOutputs(String monitorName, OutputWriter writer) {
        if (writer == null) outputs.remove(monitorName);
        else outputs.put(monitorName, writer);
    }

    public synchronized Map<String, OutputWriter> getOutputs() {
        return new LinkedHashMap<>(outputs);
    }

    /** The variables the state's outputs give, e.g. %name set to its value, for checking the state against. */
    public synchronized Bundle getArgs() {
        Bundle bundle = new Bundle();
        for (OutputWriter writer : outputs.values()) {
            for (OutputParameter parameter : writer) {
                String name = parameter.getName().startsWith("%") ? parameter.getName() : "%" + parameter.getName();
                bundle.putString(name, parameter.getValue() == null ? "" : String.valueOf(parameter.getValue()));
            }
        }
        return bundle;
    }

    /** Forgets what the monitors found, so the state is checked afresh. */
    public synchronized void resetState() {
        outputs.clear();
    }

    public synchronized void startMonitoring(String tag) {
        monitoring = true;
    }

    public synchronized void stopMonitoring(String tag) {
        monitoring = false;
    }

    public synchronized boolean isMonitoring() {
        return monitoring;
    }
}
