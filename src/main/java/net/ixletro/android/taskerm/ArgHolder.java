package net.ixletro.android.taskerm;

/** An argument holder that the event and state definitions build their input from. */
public abstract class ArgHolder extends HasArgs {
    protected ArgHolder(int code) {
        super(code);
    }
}
