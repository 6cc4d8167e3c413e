package net.ixletro.android.taskerm;

import android.content.res.Resources;

import com.fenvolia.taskerm.event.EventRegistry;

import java.util.Map;
import java.util.TreeMap;

/** The specs of all known events, by code, and the names derived from them. */
public final class EventSpecs {
    private static final Map<Integer, EventSpec> SPECS = new TreeMap<>();

    private EventSpecs() {
    }

    static synchronized void register(EventSpec spec) {
        SPECS.put(spec.code, spec);
    }

    /** The event's spec; a code not registered yet builds the registry, whose events register theirs. */
    public static EventSpec get(int code) {
        synchronized (EventSpecs.class) {
            if (SPECS.containsKey(code)) return SPECS.get(code);
        }
        EventRegistry.getAllEvents();
        synchronized (EventSpecs.class) {
            return SPECS.get(code);
        }
    }

    /** All specs: the registry's events register theirs when it is first built. */
    public static EventSpec[] getSpecs() {
        EventRegistry.getAllEvents();
        synchronized (EventSpecs.class) {
            return SPECS.values().toArray(new EventSpec[0]);
        }
    }

    /** The event's name from its key, e.g. "received_share" gives "Received Share". */
    public static String getEventNameByCode(int code) {
        return SpecBase.nameFromKey(get(code), "Event " + code);
    }

    /** The category of the event, or -1 when the code is unknown. */
    public static int getCategoryCode(int code) {
        EventSpec spec = get(code);
        return spec == null ? -1 : spec.categoryCode;
    }

    /** The label of argument argIndex of the event, or "Arg" and its number when the spec has none. */
    public static String getArgName(Resources resources, int code, int argIndex) {
        EventSpec spec = get(code);
        if (spec == null || argIndex < 0 || argIndex >= spec.getArgCount() || spec.getArgs().get(argIndex).labelRes == 0) {
            return "Arg " + (argIndex + 1);
        }
        return resources.getString(spec.getArgs().get(argIndex).labelRes);
    }
}
