package net.ixletro.android.taskerm;

import java.util.List;

/** What actions, events and states have in common in their specs: a code, a name and the arguments. */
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

    public abstract List<ActionSpec.ArgSpec> getArgs();

    public int getArgCount() {
        return getArgs().size();
    }

    /** The type of argument index, or STRING past the last argument. */
    public int getArgType(int index) {
        List<ActionSpec.ArgSpec> args = getArgs();
        return index >= 0 && index < args.size() ? args.get(index).type : HasArguments.ArgType.STRING;
    }
}
