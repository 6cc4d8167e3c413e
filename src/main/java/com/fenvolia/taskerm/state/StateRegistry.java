/*
 * Static entry point to all states: it looks states up by code and filters tag matches into a
 * list. The state collection and the tag array are each built by their factory on first use
 * through Kotlin lazy values, then shared by every later call.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;

import com.fenvolia.taskerm.sensormonitor.CodeTagMatcher;

import java.util.List;

public final class StateRegistry {

    // Property references backing the lazily created values below.
    static final kotlin.reflect.KProperty[] lazyProperties = {
            (kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(StateRegistry.class, "Tasker(6.6.18)_marketNoTrialRelease"), "allStates",
                    "getAllStates()Lcom/fenvolia/taskerm/state/AllStates;")),
            (kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(StateRegistry.class, "Tasker(6.6.18)_marketNoTrialRelease"), "stateTags",
                    "getStateTags()[Lcom/fenvolia/taskerm/state/StateTag;"))};

    /**
     * Kotlin's default lazy mode synchronizes the first creation, so concurrent first lookups
     * still build one collection.
     */
    private static final kotlin.Lazy allStatesLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) AllStatesFactory.INSTANCE);
    private static final kotlin.Lazy stateTagsLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) StateTagsFactory.INSTANCE);

    public static final boolean containsState(int state) {
        return getAllStates().containsKey(state);
    }

    public static final StateBase<?, ?, ?, ?, ?> findState(int state) {
        return (StateBase) getAllStates().get(state);
    }

    public static final void filterStates(String match, List<String> list) {
        Intrinsics.checkParameterIsNotNull(match, "match");
        Intrinsics.checkParameterIsNotNull(list, "list");
        // The caller's match and list go to CodeTagMatcher together with the tags and
        // StateNameLookup, which turns codes into names.
        CodeTagMatcher.match(getStateTags(), match, list, (kotlin.jvm.functions.Function1) StateNameLookup.INSTANCE);
    }

    public static final StateCollection getAllStates() {
        kotlin.Lazy allStatesLazy = StateRegistry.allStatesLazy;
        kotlin.reflect.KProperty property = lazyProperties[0];
        // The first call triggers AllStatesFactory; later calls return the same collection.
        return (StateCollection) allStatesLazy.getValue();
    }

    private static final StateTag[] getStateTags() {
        kotlin.Lazy stateTagsLazy = StateRegistry.stateTagsLazy;
        kotlin.reflect.KProperty property = lazyProperties[1];
        // Kept private, so the tags are reached only through filterStates.
        return (StateTag[]) stateTagsLazy.getValue();
    }
}
