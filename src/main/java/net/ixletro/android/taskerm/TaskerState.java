package net.ixletro.android.taskerm;

/** A state of a profile as the state definitions and structured output see it. */
public abstract class TaskerState extends StateContext {
    protected TaskerState(int code) {
        super(code);
    }

    protected TaskerState(PackedObject packed) {
        super(packed);
    }
}
