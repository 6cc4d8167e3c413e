package net.ixletro.android.taskerm;

/** Facts about events read from their specs (EventSpecs). */
public final class EventUtils {
    /** Where events that have a fixed structure-output switch keep it. */
    private static final int STRUCTURE_ARG = 3;

    private EventUtils() {
    }

    /**
     * True when the event's spec has its Structure Output switch (arg spec "bosta") as argument
     * 3.
     */
    public static boolean hasFixedStructureArg(int code) {
        EventSpec spec = EventSpecs.get(code);
        return spec != null && spec.getArgCount() > STRUCTURE_ARG && "bosta".equals(spec.getArgs().get(STRUCTURE_ARG).spec);
    }
}
