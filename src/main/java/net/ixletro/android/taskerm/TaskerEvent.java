package net.ixletro.android.taskerm;

/** An event of a profile as the event definitions and structured output see it. */
public class TaskerEvent extends EventContext {
    public TaskerEvent(int code) {
        super(code);
    }

    public TaskerEvent(PackedObject packed) {
        super(packed);
    }
}
