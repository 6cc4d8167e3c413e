package net.ixletro.android.taskerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What an action is: its code, name, category, flags, key, and its arguments, given as groups of
 * five values (type, label resource, spec text, variable flag, mandatory flag), e.g.
 * 3, R.string.pl_set, "", 0, 1 for a mandatory on/off argument. Every spec registers itself in
 * ActionSpecs under its code.
 */
public final class ActionSpec extends BaseSpec {

    public static final class ArgSpec {
        public final int type;
        public final int labelRes;
        public final String spec;
        public final int variableFlag;
        public final int mandatory;

        ArgSpec(int type, int labelRes, String spec, int variableFlag, int mandatory) {
            this.type = type;
            this.labelRes = labelRes;
            this.spec = spec;
            this.variableFlag = variableFlag;
            this.mandatory = mandatory;
        }

        public boolean isMandatory() {
            return mandatory != 0;
        }
    }

    public final int nameRes;
    public final int categoryCode;
    public final int flags;
    private final List<ArgSpec> args;

    public ActionSpec(int code, int nameRes, int categoryCode, int flags, String key, Object... argValues) {
        super(code, key);
        this.nameRes = nameRes;
        this.categoryCode = categoryCode;
        this.flags = flags;
        List<ArgSpec> list = new ArrayList<>();
        for (int i = 0; i + 4 < argValues.length; i += 5) {
            list.add(new ArgSpec(((Number) argValues[i]).intValue(), ((Number) argValues[i + 1]).intValue(),
                    (String) argValues[i + 2], ((Number) argValues[i + 3]).intValue(), ((Number) argValues[i + 4]).intValue()));
        }
        this.args = Collections.unmodifiableList(list);
        ActionSpecs.register(this);
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public String getKey() {
        return name;
    }

    public List<ArgSpec> getArgs() {
        return args;
    }

    /** A new action of this kind with each argument set to its type's empty value. */
    public TaskerAction createAction() {
        TaskerAction action = new TaskerAction(code);
        for (int i = 0; i < args.size(); i++) {
            switch (args.get(i).type) {
                case HasArguments.ArgType.INT:
                    action.setIntArg(i, 0);
                    break;
                case HasArguments.ArgType.BOOL:
                    action.setBooleanArg(i, false);
                    break;
                case HasArguments.ArgType.APP:
                    action.setAppArg(i, "");
                    break;
                default:
                    action.setStringArg(i, "");
            }
        }
        return action;
    }
}
