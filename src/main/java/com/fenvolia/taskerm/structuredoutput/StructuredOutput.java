/*
 * Decides whether an action, event or state has asked for automatic output structuring, and if so
 * runs StructureEvaluator over each variable in an output Bundle. structureTypeOf finds the index
 * of a boolean argument, either a fixed index when the type's utils report a fixed structure arg
 * or a per-type lookup from code to index, then reads that argument. The three code-to-index
 * tables are built lazily on first use and shared through the INSTANCE singleton.
 * applyAutoStructure uses structureTypeOf's answer to structure every extra whose key starts with
 * "%".
 */
package com.fenvolia.taskerm.structuredoutput;

import android.os.Bundle;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlin.Pair;

import com.fenvolia.taskerm.util.ResourceStrings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ixletro.android.taskerm.ActionUtils;
import net.ixletro.android.taskerm.EventUtils;
import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.StateUtils;
import net.ixletro.android.taskerm.StructureEvaluator;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerEvent;
import net.ixletro.android.taskerm.TaskerState;

public final class StructuredOutput {

    /**
     * Property references in the same order as the three getters below: index 0 for old actions, 1
     * for events and 2 for states.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StructuredOutput.class), "oldActionsStructuredOutputArgs", "getOldActionsStructuredOutputArgs()Ljava/util/HashMap;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StructuredOutput.class), "eventsStructuredOutputArgs", "getEventsStructuredOutputArgs()Ljava/util/HashMap;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StructuredOutput.class), "statesStructuredOutputArgs", "getStatesStructuredOutputArgs()Ljava/util/HashMap;"))};
    public static final StructuredOutput INSTANCE = new StructuredOutput();

    private StructuredOutput() {
    }

    /**
     * Returns StructureType.Auto only when the object's structure flag argument exists and is
     * true, and null otherwise, including for a HasArguments that is not an action, event or
     * state.
     */
    public static final StructureType structureTypeOf(HasArguments hasArguments) {
        HashMap<Integer, Integer> hashMap;
        Boolean valueOf;
        Integer num;
        Intrinsics.checkParameterIsNotNull(hasArguments, "hasArguments");
        if (hasArguments instanceof TaskerAction) {
            hashMap = INSTANCE.getOldActionsStructuredOutputArgs();
        } else if (hasArguments instanceof TaskerEvent) {
            hashMap = INSTANCE.getEventsStructuredOutputArgs();
        } else {
            hashMap = hasArguments instanceof TaskerState ? INSTANCE.getStatesStructuredOutputArgs() : null;
        }
        // The code selects both the fixed-arg check and the table entry, so one value drives both
        // paths.
        int i = hasArguments.getCode();
        if (hasArguments instanceof TaskerAction) {
            valueOf = Boolean.valueOf(ActionUtils.hasFixedStructureArg(i));
        } else if (hasArguments instanceof TaskerEvent) {
            valueOf = Boolean.valueOf(EventUtils.hasFixedStructureArg(i));
        } else if (hasArguments instanceof TaskerState) {
            valueOf = Boolean.valueOf(StateUtils.hasFixedStructureArg(i));
        } else {
            valueOf = null;
        }
        // A fixed structure arg takes priority over the table: a TaskerAction with a fixed arg
        // always reads bool arg 4 and an event or state reads 3, whatever the table holds.
        if (Intrinsics.areEqual(valueOf, true)) {
            if (hasArguments instanceof TaskerAction) {
                num = 4;
            } else if (hasArguments instanceof TaskerEvent) {
                num = 3;
            } else if (hasArguments instanceof TaskerState) {
                num = 3;
            } else {
                num = null;
            }
        } else if (hashMap != null) {
            num = hashMap.get(i);
        } else {
            num = null;
        }
        if (num != null) {
            if (hasArguments.getBoolArg(num.intValue()).getValue()) {
                return StructureType.Auto;
            }
            return null;
        }
        return null;
    }

    /**
     * Leaves the bundle untouched when hasArguments is null or structureTypeOf returns null.
     */
    public static final void applyAutoStructure(Bundle bundle, HasArguments hasArguments) {
        if (hasArguments != null) {
            StructureType structureTypeOf = structureTypeOf(hasArguments);
            if (structureTypeOf != null) {
                Map<String, Object> extras = ResourceStrings.toMap(bundle);
                // The "%" keys are collected before any evaluation runs, so the apply calls, which
                // receive the bundle itself, work over a fixed set of keys. The prefix match is
                // case-sensitive because ignoreCase is false.
                LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    if (StringsKt.startsWith(entry.getKey(), "%", false)) {
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                for (Map.Entry<String, Object> entry2 : linkedHashMap.entrySet()) {
                    // The mask 24 (8 + 16) sets bits 3 and 4, which tells the Kotlin
                    // default-argument bridge to use defaults for the two trailing parameters
                    // passed here as null.
                    StructureEvaluator.Companion.apply$default(StructureEvaluator.Companion, bundle, entry2.getKey(), structureTypeOf, null, null, 24, null);
                }
            }
        }
    }

    /**
     * Kotlin's default lazy mode is synchronized, so OldActionsArgs runs once and every later call
     * returns the same cached map.
     */
    private final HashMap<Integer, Integer> getOldActionsStructuredOutputArgs() {
        Lazy lazy = oldActionsArgs;
        KProperty kProperty = delegatedProperties[0];
        return (HashMap) lazy.getValue();
    }

    private final HashMap<Integer, Integer> getEventsStructuredOutputArgs() {
        Lazy lazy = eventsArgs;
        KProperty kProperty = delegatedProperties[1];
        return (HashMap) lazy.getValue();
    }

    private final HashMap<Integer, Integer> getStatesStructuredOutputArgs() {
        Lazy lazy = statesArgs;
        KProperty kProperty = delegatedProperties[2];
        return (HashMap) lazy.getValue();
    }

    /**
     * Event table: code 2091 reads bool arg 4. StatesArgs builds an equal but separate map.
     */
    static final class EventsArgs extends Lambda<HashMap<Integer, Integer>> implements Function0<HashMap<Integer, Integer>> {
        public static final EventsArgs INSTANCE = new EventsArgs();

        EventsArgs() {
            super(0);
        }

        @Override
        public final HashMap<Integer, Integer> invoke() {
            return MapsKt.hashMapOf(new Pair<>(2091, 4));
        }
    }

    static final class OldActionsArgs extends Lambda<HashMap<Integer, Integer>> implements Function0<HashMap<Integer, Integer>> {
        public static final OldActionsArgs INSTANCE = new OldActionsArgs();

        OldActionsArgs() {
            super(0);
        }

        @Override
        public final HashMap<Integer, Integer> invoke() {
            // Example: action code 130 reads bool arg 10, while codes 415 and 416 both read arg 3.
            return MapsKt.hashMapOf(new Pair<>(547, 6), new Pair<>(417, 2), new Pair<>(415, 3), new Pair<>(416, 3), new Pair<>(130, 10), new Pair<>(39, 2));
        }
    }

    static final class StatesArgs extends Lambda<HashMap<Integer, Integer>> implements Function0<HashMap<Integer, Integer>> {
        public static final StatesArgs INSTANCE = new StatesArgs();

        StatesArgs() {
            super(0);
        }

        @Override
        public final HashMap<Integer, Integer> invoke() {
            return MapsKt.hashMapOf(new Pair<>(2091, 4));
        }
    }

    /**
     * Each Lazy wraps the singleton lambda above, and a table is built only when its getter is
     * first called.
     */
    private static final Lazy oldActionsArgs = LazyKt.lazy((Function0) OldActionsArgs.INSTANCE);
    private static final Lazy eventsArgs = LazyKt.lazy((Function0) EventsArgs.INSTANCE);
    private static final Lazy statesArgs = LazyKt.lazy((Function0) StatesArgs.INSTANCE);
}
