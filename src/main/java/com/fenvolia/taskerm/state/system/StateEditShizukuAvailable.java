/*
 * Editor helper for the Shizuku-available state; it adds nothing to StateHelper and only passes
 * the edit screen and the state through.
 */
package com.fenvolia.taskerm.state.system;

import com.fenvolia.taskerm.state.StateHelper;

import net.ixletro.android.taskerm.StateEdit;

public final class StateEditShizukuAvailable extends StateHelper<ShizukuAvailableValue> {
    public StateEditShizukuAvailable(StateEdit stateEdit, StateShizukuAvailable stateShizukuAvailable) {
        super(stateEdit, stateShizukuAvailable);
    }
}
