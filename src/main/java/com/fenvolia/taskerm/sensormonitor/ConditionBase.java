package com.fenvolia.taskerm.sensormonitor;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.inputoutput.ValueFiller;
import com.fenvolia.taskerm.state.StateLevel;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ArgHolder;
import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.ProfileContext;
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
            int argNo = annotated.getAnnotation().argNo();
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

    /** How far an event holds once it has occurred: Level1 unless a definition says more. */
    public StateLevel getEventState(Context context, TConfigurable ssc, Bundle vars) {
        return StateLevel.Level1;
    }

    /**
     * How far a state's arguments hold, with the variables its monitors found; null when they
     * don't. By default they hold (Level1) and the state's checker decides the rest.
     */
    public StateLevel checkState(Context context, HasArguments args, Bundle vars) {
        return StateLevel.Level1;
    }

    public StateLevel checkState(Context context, ProfileContext sc, Bundle vars) {
        return checkState(context, (HasArguments) sc, vars);
    }

    /** Whether the configured context holds now, by checkState. */
    public boolean isConditionActive(Context context, TConfigurable sc, Bundle vars) {
        StateLevel level = sc instanceof ProfileContext ? checkState(context, (ProfileContext) sc, vars) : checkState(context, (HasArguments) sc, vars);
        return level != null;
    }

    /** A new value of the kind the condition reports; a condition that makes its input this way overrides it. */
    public Object createValue() {
        return null;
    }

    /** A new input with its defaults: by default the condition's createValue. */
    @Override
    @SuppressWarnings("unchecked")
    public TInput createInput() {
        return (TInput) createValue();
    }

    /** The checker of a state's values; null for an event. */
    public Object getStateCheckerBase() {
        return null;
    }

    /** Whether the condition is flagged for this version code; no condition is by default. */
    public boolean isSupported(int version) {
        return false;
    }
}
