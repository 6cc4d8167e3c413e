package net.ixletro.android.taskerm;

/** A state as a context of a profile. */
public abstract class StateContext extends StateTaskerContext {
    protected StateContext(int code) {
        super(code);
    }

    protected StateContext(PackedObject packed) {
        super(packed);
    }
}
