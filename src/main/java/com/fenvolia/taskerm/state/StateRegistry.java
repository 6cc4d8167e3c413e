package com.fenvolia.taskerm.state;

import c.f.b.l;
import c.f.b.u;
import c.f.b.y;
import c.g_2;

import com.fenvolia.taskerm.condition.ConditionTagUtil;

import java.util.List;

public final class StateRegistry {

    // Property references backing the lazily created values below.
    static final c.j.g[] lazyProperties = {
            (c.j.g) y.a(new u(y.a(StateRegistry.class, "Tasker(6.6.18)_marketNoTrialRelease"), "allStates",
                    "getAllStates()Lcom/fenvolia/taskerm/state/AllStates;")),
            (c.j.g) y.a(new u(y.a(StateRegistry.class, "Tasker(6.6.18)_marketNoTrialRelease"), "stateTags",
                    "getStateTags()[Lcom/fenvolia/taskerm/state/StateTag;"))};

    private static final c.f_2 allStatesLazy = g_2.a((c.f.a.a_2) AllStatesFactory.INSTANCE);
    private static final c.f_2 stateTagsLazy = g_2.a((c.f.a.a_2) StateTagsFactory.INSTANCE);

    public static final boolean containsState(int state) {
        return getAllStates().containsKey(state);
    }

    public static final StateBase<?, ?, ?, ?, ?> findState(int state) {
        return (StateBase) getAllStates().get(state);
    }

    public static final void filterStates(String match, List<String> list) {
        l.b(match, "match");
        l.b(list, "list");
        // StateNameLookup is passed so addMatches can turn tag state codes into names.
        ConditionTagUtil.addMatches(getStateTags(), match, list, (c.f.a.b_2) StateNameLookup.INSTANCE);
    }

    public static final StateCollection getAllStates() {
        c.f_2 allStatesLazy = StateRegistry.allStatesLazy;
        // Indexes 0 and 1 must stay aligned with the order of entries in lazyProperties.
        c.j.g property = lazyProperties[0];
        return (StateCollection) allStatesLazy.b();
    }

    private static final StateTag[] getStateTags() {
        c.f_2 stateTagsLazy = StateRegistry.stateTagsLazy;
        c.j.g property = lazyProperties[1];
        return (StateTag[]) stateTagsLazy.b();
    }
}
