/*
 * Collection of state conditions built from the objects given to its constructor, titled with the
 * states word resource.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.condition.ConditionCollection;
import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateSpec;

public final class StateCollection extends ConditionCollection<StateBase<?, ?, ?, ?, ?>, State, StateSpec> {

    private StateCollection() {
        // The parent starts empty; the public constructor then adds each given state in argument
        // order.
        super(new StateBase[0]);
    }

    public StateCollection(StateBase<?, ?, ?, ?, ?>... actions) {
        this();

        Intrinsics.checkParameterIsNotNull(actions, "actions");

        for (StateBase<?, ?, ?, ?, ?> t : actions) {
            add((TaskerActionBaseApi) t);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.word_states;
    }
}
