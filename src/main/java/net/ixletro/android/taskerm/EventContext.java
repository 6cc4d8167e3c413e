package net.ixletro.android.taskerm;

/** An event as a context of a profile. */
public class EventContext extends EventTaskerContext {
    public EventContext(int code) {
        super(code);
    }

    public EventContext(PackedObject packed) {
        super(packed);
    }
}
