package net.ixletro.android.taskerm;

import android.content.res.Resources;

import com.fenvolia.taskerm.state.StateRegistry;

import java.util.Map;
import java.util.TreeMap;

/** The specs of all known states, by code, and the names derived from them. */
public final class StateSpecs {
    private static final Map<Integer, StateSpec> SPECS = new TreeMap<>();

    private StateSpecs() {
    }

    static synchronized void register(StateSpec spec) {
        SPECS.put(spec.code, spec);
    }

    /** The state's spec; a code not registered yet builds the registry, whose states register theirs. */
    public static StateSpec get(int code) {
        synchronized (StateSpecs.class) {
            if (SPECS.containsKey(code)) return SPECS.get(code);
        }
        StateRegistry.getAllStates();
        synchronized (StateSpecs.class) {
            return SPECS.get(code);
        }
    }

    /** All specs: the registry's states register theirs when it is first built. */
    public static StateSpec[] getSpecs() {
        StateRegistry.getAllStates();
        synchronized (StateSpecs.class) {
            return SPECS.values().toArray(new StateSpec[0]);
        }
    }

    /** The state's name from its key, e.g. "work_profile" gives "Work Profile". */
    public static String getStateNameByCode(int code) {
        return SpecBase.nameFromKey(get(code), "State " + code);
    }

    /** The category of the state, or -1 when the code is unknown. */
    public static int getCategoryCode(int code) {
        StateSpec spec = get(code);
        return spec == null ? -1 : spec.categoryCode;
    }

    /** The text of an argument label of the state. */
    public static String getArgLabel(Resources resources, int labelRes, int stateCode) {
        return resources.getString(labelRes);
    }
}
