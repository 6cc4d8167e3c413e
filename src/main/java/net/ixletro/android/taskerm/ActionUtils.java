package net.ixletro.android.taskerm;

/** Facts about actions read from their specs (ActionSpecs). */
public final class ActionUtils {
    /** Where actions that have a fixed structure-output switch keep it. */
    private static final int STRUCTURE_ARG = 4;

    private ActionUtils() {
    }

    /**
     * True when the action's spec has its Structure Output switch (arg spec "bosta") as argument
     * 4.
     */
    public static boolean hasFixedStructureArg(int code) {
        ActionSpec spec = ActionSpecs.get(code);
        return spec != null && spec.getArgCount() > STRUCTURE_ARG && "bosta".equals(spec.getArgs().get(STRUCTURE_ARG).spec);
    }
}
