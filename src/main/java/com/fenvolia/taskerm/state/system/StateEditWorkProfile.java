/*
 * Editor helper for the work profile state; it only passes the edit screen and the state on to
 * StateHelper.
 */
package com.fenvolia.taskerm.state.system;

import com.fenvolia.taskerm.state.StateHelper;

import net.ixletro.android.taskerm.StateEdit;

public final class StateEditWorkProfile extends StateHelper<WorkProfileValue> {
    public StateEditWorkProfile(StateEdit stateEdit, StateWorkProfile stateWorkProfile) {
        super(stateEdit, stateWorkProfile);
    }
}
