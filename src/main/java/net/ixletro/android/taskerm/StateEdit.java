package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateRegistry;

import java.util.List;

/**
 * Edits one state of a profile. Extras: "pid" the profile id; "index" the state's position among
 * the profile's states, or none and "code" for a new state, put into the first free state slot.
 */
public class StateEdit extends ConditionEdit<State> {

    /** Where the state's edit helper subscribes its dialogs and background work. */
    public final ResultActivityActionEdit<Activity, State, Object, ConditionEdit<State>, ActionEditHelper2<State, ?, ?>> rxHelper = helper;

    @Override
    protected State findContext(Profile profile, Intent intent) {
        List<State> states = profile.getStates();
        int index = intent.getIntExtra("index", -1);
        return index >= 0 && index < states.size() ? states.get(index) : null;
    }

    @Override
    protected State newContext(int code) {
        return new State(code);
    }

    @Override
    protected SpecBase getSpec(int code) {
        return StateSpecs.get(code);
    }

    @Override
    protected String getContextName(int code) {
        return StateSpecs.getStateNameByCode(code);
    }

    @Override
    protected ActionEditHelper2<State, ?, ?> createHelper(int code) {
        StateBase<?, ?, ?, ?, ?> state = StateRegistry.findState(code);
        return state == null ? null : state.createEdit(this);
    }

    @Override
    protected String getArgLabel(int argNo) {
        SpecBase spec = getSpec(context.getCode());
        int labelRes = spec == null ? 0 : spec.getArgs().get(argNo).labelRes;
        return labelRes == 0 ? "" : StateSpecs.getArgLabel(getResources(), labelRes, context.getCode());
    }

    @Override
    protected boolean addToProfile(Profile profile, State state) {
        boolean[] used = new boolean[Profile.EVENT_SLOT + 1];
        for (int i = 0; i < profile.getContextCount(); i++) used[profile.getContextType(i)] = true;
        for (int slot = Profile.FIRST_STATE_SLOT; slot <= Profile.LAST_STATE_SLOT; slot++) {
            if (!used[slot]) {
                profile.setContext(slot, state);
                return true;
            }
        }
        return false;
    }
}
