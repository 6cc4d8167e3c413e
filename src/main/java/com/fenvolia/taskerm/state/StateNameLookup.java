package com.fenvolia.taskerm.state;

import c.f.b.l;
import c.f.b.m;

import net.ixletro.android.taskerm.StateSpecs;

final class StateNameLookup extends m implements c.f.a.b_2 {
    public static final StateNameLookup INSTANCE = new StateNameLookup();

    public final String getNameByCode(int code) {
        String stateName = StateSpecs.getStateNameByCode(code);
        l.a((Object) stateName, "StateSpecs.getStateNameByCode(code)");
        return stateName;
    }

    StateNameLookup() {
        super(1);
    }

    @Override
    public Object invoke(Object code) {
        // Only Number arguments are accepted; anything else throws ClassCastException before the
        // lookup runs.
        return this.getNameByCode(((Number) code).intValue());
    }
}
