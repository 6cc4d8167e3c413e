package com.fenvolia.taskerm.state.matter;

import com.fenvolia.taskerm.state.StateHelper;

import net.ixletro.android.taskerm.StateEdit;

/**
 * Edit helper of the Matter Light state; adds nothing to StateHelper, the MatterLightInput type
 * argument ties it to the input that MatterLightState creates.
 */
public final class MatterLightStateChecker extends StateHelper<MatterLightInput> {
    public MatterLightStateChecker(StateEdit stateEdit, MatterLightState state) {
        super(stateEdit, state);
    }
}
