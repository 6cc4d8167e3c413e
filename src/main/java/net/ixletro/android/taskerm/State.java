package net.ixletro.android.taskerm;

/** A state of a profile, as the data stores it. */
public class State extends TaskerState {
    public State(int code) {
        super(code);
    }

    public State(PackedObject packed) {
        super(packed);
    }
}
