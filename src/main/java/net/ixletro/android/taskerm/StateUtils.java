package net.ixletro.android.taskerm;

/** Facts about states read from their specs (StateSpecs). */
public final class StateUtils {
    /** Where states that have a fixed structure-output switch keep it. */
    private static final int STRUCTURE_ARG = 3;

    private StateUtils() {
    }

    /**
     * True when the state's spec has its Structure Output switch (arg spec "bosta") as argument
     * 3.
     */
    public static boolean hasFixedStructureArg(int code) {
        StateSpec spec = StateSpecs.get(code);
        return spec != null && spec.getArgCount() > STRUCTURE_ARG && "bosta".equals(spec.getArgs().get(STRUCTURE_ARG).spec);
    }
}
