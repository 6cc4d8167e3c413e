package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * A profile context given by a code and arguments (an event or a state), stored in the data as
 * an "Event" or "State" element holding both.
 */
public abstract class ArgsTaskerContext extends ProfileContext {
    protected ArgsTaskerContext(int code) {
        super(code);
    }

    protected ArgsTaskerContext(PackedObject packed) {
        super(packed.getInt("code", -1));
        unpackArgs(packed);
    }

    /** The spec of this context's code, or null when it is unknown. */
    protected abstract SpecBase getSpec();

    @Override
    protected int getArgType(int index) {
        SpecBase spec = getSpec();
        return spec == null ? super.getArgType(index) : spec.getArgType(index);
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject(isEvent() ? "Event" : "State", 1).put("code", code);
        packArgs(packed);
        return packed;
    }

    /** A context of the kind the packed element names. */
    public static ArgsTaskerContext unpack(PackedObject packed) {
        return "Event".equals(packed.getName()) ? new Event(packed) : new State(packed);
    }

    @Override
    public String getName(Context context) {
        return isEvent() ? EventSpecs.getEventNameByCode(code) : StateSpecs.getStateNameByCode(code);
    }
}
