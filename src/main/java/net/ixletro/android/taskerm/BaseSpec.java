package net.ixletro.android.taskerm;

/** What actions, events and states have in common in their specs: a code and a name. */
public abstract class BaseSpec {
    public final int code;
    public final String name;

    protected BaseSpec(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
