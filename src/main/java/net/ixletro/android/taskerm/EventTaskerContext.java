package net.ixletro.android.taskerm;

/**
 * An event: a code and its arguments. Built as it occurs (the arguments then describe what
 * happened), or read from a profile, whose event is the Event subclass.
 */
public class EventTaskerContext extends ArgsTaskerContext {
    public EventTaskerContext(int code) {
        super(code);
    }

    public EventTaskerContext(PackedObject packed) {
        super(packed);
    }

    @Override
    public boolean isEvent() {
        return true;
    }

    @Override
    protected SpecBase getSpec() {
        return EventSpecs.get(code);
    }
}
