/*
 * Editor helper for the sleep state that behaves like the base StateHelper, except that after a
 * condition is selected it runs the base handling first and then shows the sleep condition tip.
 */
package com.fenvolia.taskerm.state.sensor;

import com.fenvolia.taskerm.state.StateHelper;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateEdit;

public final class SleepConditionState extends StateHelper<SleepInput> {
    @Override
    public void onConfigurableSelected(State configurable, String configurableName) {
        super.onConfigurableSelected(configurable, configurableName);
        this.showTip(R.string.sleep_condition_tip_on_select);
    }

    public SleepConditionState(StateEdit stateEdit, StateSensor stateSleeping) {
        super(stateEdit, stateSleeping);
    }
}
