package com.fenvolia.taskerm.structuredoutput;

import android.os.Bundle;

import c.a.z;
import c.f.a.a_2;
import c.f.b.l;
import c.f.b.m;
import c.f.b.w;
import c.f.b.y;
import c.f_2;
import c.g_2;
import c.j.g;
import c.l.p;
import c.l_2;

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

/**
 * Decides whether a Tasker action, event or state wants its output variables auto-structured, and
 * applies that to a result bundle.
 */
public final class StructuredOutput {

    /**
     * The index order must match the getters: 0 for old actions, 1 for events, 2 for states.
     */
    static final g[] delegatedProperties = {(g) y.a(new w(y.a(StructuredOutput.class), "oldActionsStructuredOutputArgs", "getOldActionsStructuredOutputArgs()Ljava/util/HashMap;")), (g) y.a(new w(y.a(StructuredOutput.class), "eventsStructuredOutputArgs", "getEventsStructuredOutputArgs()Ljava/util/HashMap;")), (g) y.a(new w(y.a(StructuredOutput.class), "statesStructuredOutputArgs", "getStatesStructuredOutputArgs()Ljava/util/HashMap;"))};
    public static final StructuredOutput INSTANCE = new StructuredOutput();

    private StructuredOutput() {
    }

    /**
     * Returns Auto only when the argument's structure flag is set. Returns null when the flag is
     * off, the code has no flag, or the argument is neither an action, event nor state.
     */
    public static final StructureType structureTypeOf(HasArguments hasArguments) {
        HashMap<Integer, Integer> hashMap;
        Boolean valueOf;
        Integer num;
        l.b(hasArguments, "hasArguments");
        if (hasArguments instanceof TaskerAction) {
            hashMap = INSTANCE.getOldActionsStructuredOutputArgs();
        } else if (hasArguments instanceof TaskerEvent) {
            hashMap = INSTANCE.getEventsStructuredOutputArgs();
        } else {
            hashMap = hasArguments instanceof TaskerState ? INSTANCE.getStatesStructuredOutputArgs() : null;
        }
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
        // Codes with a fixed structure argument skip the map and always read bool arg 4 for
        // actions, or arg 3 for events and states.
        if (l.a(valueOf, true)) {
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
        // Example: an action with code 547 is not fixed, so the map gives 6. If bool arg 6 is
        // true, the result is Auto.
        if (num != null) {
            if (hasArguments.getBoolArg(num.intValue()).getValue()) {
                return StructureType.Auto;
            }
            return null;
        }
        return null;
    }

    /**
     * Does nothing for a null argument or when structureTypeOf returns null. Otherwise every
     * bundle key passing the "%" check is evaluated with that type.
     */
    public static final void applyAutoStructure(Bundle bundle, HasArguments hasArguments) {
        if (hasArguments != null) {
            StructureType structureTypeOf = structureTypeOf(hasArguments);
            if (structureTypeOf != null) {
                Map<String, Object> extras = ResourceStrings.toMap(bundle);
                // Filtering finishes before any apply call, so the loop below walks a map this
                // method owns. LinkedHashMap keeps the source order.
                LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    if (p.a(entry.getKey(), "%", false, 2, (Object) null)) {
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                for (Map.Entry<String, Object> entry2 : linkedHashMap.entrySet()) {
                    StructureEvaluator.Companion.apply$default(StructureEvaluator.Companion, bundle, entry2.getKey(), structureTypeOf, null, null, 24, null);
                }
            }
        }
    }

    /**
     * Each map is built on the first call and reused afterwards.
     */
    private final HashMap<Integer, Integer> getOldActionsStructuredOutputArgs() {
        f_2 lazy = oldActionsArgs;
        g kProperty = delegatedProperties[0];
        return (HashMap) lazy.b();
    }

    private final HashMap<Integer, Integer> getEventsStructuredOutputArgs() {
        f_2 lazy = eventsArgs;
        g kProperty = delegatedProperties[1];
        return (HashMap) lazy.b();
    }

    private final HashMap<Integer, Integer> getStatesStructuredOutputArgs() {
        f_2 lazy = statesArgs;
        g kProperty = delegatedProperties[2];
        return (HashMap) lazy.b();
    }

    static final class EventsArgs extends m implements a_2<HashMap<Integer, Integer>> {
        public static final EventsArgs INSTANCE = new EventsArgs();

        EventsArgs() {
            super(0);
        }

        @Override
        public final HashMap<Integer, Integer> invoke() {
            return z.b(new l_2<>(2091, 4));
        }
    }

    static final class OldActionsArgs extends m implements a_2<HashMap<Integer, Integer>> {
        public static final OldActionsArgs INSTANCE = new OldActionsArgs();

        OldActionsArgs() {
            super(0);
        }

        @Override
        public final HashMap<Integer, Integer> invoke() {
            // Maps an action code to the index of its bool structure argument, e.g. code 130 reads
            // arg 10.
            return z.b(new l_2<>(547, 6), new l_2<>(417, 2), new l_2<>(415, 3), new l_2<>(416, 3), new l_2<>(130, 10), new l_2<>(39, 2));
        }
    }

    static final class StatesArgs extends m implements a_2<HashMap<Integer, Integer>> {
        public static final StatesArgs INSTANCE = new StatesArgs();

        StatesArgs() {
            super(0);
        }

        @Override
        public final HashMap<Integer, Integer> invoke() {
            return z.b(new l_2<>(2091, 4));
        }
    }

    /**
     * These are set during class init after INSTANCE, so the constructor must not call the map
     * getters.
     */
    private static final f_2 oldActionsArgs = g_2.a((a_2) OldActionsArgs.INSTANCE);
    private static final f_2 eventsArgs = g_2.a((a_2) EventsArgs.INSTANCE);
    private static final f_2 statesArgs = g_2.a((a_2) StatesArgs.INSTANCE);
}
