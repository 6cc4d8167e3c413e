package com.fenvolia.taskerm.sensormonitor;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.inputoutput.ValueFiller;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ArgHolder;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.SpecBase;

/**
 * What event and state definitions share: the spec they are built from (an EventSpec or a
 * StateSpec), their name, the input that a configured context's arguments give, the test for
 * whether the project data uses their code, and the monitor that watches for them.
 */
public abstract class ConditionBase<TInput, THelperEdit, TEdit, TConfigurable extends ArgHolder, TSpec extends SpecBase, TMonitor>
        extends TaskerActionBaseApi<TInput, THelperEdit, TEdit, TConfigurable, TSpec> {

    @SuppressWarnings("unchecked")
    protected ConditionBase(SpecBase spec) {
        super((TSpec) spec);
    }

    /** A state's name; null for an event. */
    protected String getStateName() {
        return null;
    }

    /** An event's name; null for a state. */
    protected String getEventName() {
        return null;
    }

    public String getName() {
        String name = getStateName();
        return name != null ? name : getEventName();
    }

    /** The monitor that watches for this condition. */
    public abstract TMonitor getMonitorBase();

    /**
     * A new input whose fields are read from the arguments: each field marked TaskerInputField
     * takes argument argNo, with variables from vars replaced; a field past the last argument keeps
     * its default.
     */
    public TInput getInput(ArgHolder args, Context context, Bundle vars) {
        TInput input = createInput();
        ValueFiller.fillValues(input, annotated -> {
            int argNo = ((TaskerInputField) annotated.getAnnotation()).argNo();
            Class<?> type = annotated.getClazz();
            if (argNo >= args.argCount()) return annotated.getValue();
            if (type == Integer.class || type == int.class) return args.getIntArg(argNo).getValue(context, vars);
            if (type == Boolean.class || type == boolean.class) return args.getBoolArg(argNo).getValue();
            if (type == String.class) return args.getStringArg(argNo).getValue(context, vars);
            return annotated.getValue();
        });
        return input;
    }

    /** For a state: tells, for a code, whether the data's profiles use that state; null for an event. */
    public Function1 toStateCheck(ProjectData projectData) {
        return null;
    }

    /** For an event: tells, for a code, whether the data's profiles use that event; null for a state. */
    public Function1 getEventSetFilter(ProjectData projectData) {
        return null;
    }

    @Override
    public Function1 toggleFunction(ProjectData projectData) {
        Function1 check = toStateCheck(projectData);
        return check != null ? check : getEventSetFilter(projectData);
    }
}
