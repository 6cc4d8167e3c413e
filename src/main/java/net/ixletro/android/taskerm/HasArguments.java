package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Something configured by a code and a list of arguments: an action, and in the same way an
 * event or a state. Each argument is a StringArg, IntArg, BoolArg or AppArg; reading an argument
 * that isn't set gives an empty one of the asked type.
 */
public abstract class HasArguments implements PackedObject.Packable {
    protected int code;
    protected final List<Object> args = new ArrayList<>();

    protected HasArguments(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int argCount() {
        return args.size();
    }

    private Object raw(int index) {
        return index >= 0 && index < args.size() ? args.get(index) : null;
    }

    private void set(int index, Object arg) {
        while (args.size() <= index) args.add(null);
        args.set(index, arg);
    }

    /** The argument at index as text, whatever its type. */
    public StringArg getArgAt(int index) {
        Object arg = raw(index);
        if (arg instanceof StringArg) return (StringArg) arg;
        return new StringArg(arg == null ? "" : arg.toString());
    }

    public StringArg getArg(int index) {
        return getArgAt(index);
    }

    public StringArg getStringArg(int index) {
        Object arg = raw(index);
        if (arg instanceof StringArg) return (StringArg) arg;
        StringArg stringArg = new StringArg(arg == null ? "" : arg.toString());
        set(index, stringArg);
        return stringArg;
    }

    /** The text of the argument at index. */
    public String getStringArg(Resources resources, int index) {
        return getStringArg(index).getValue();
    }

    public IntArg getIntArg(int index) {
        Object arg = raw(index);
        if (arg instanceof IntArg) return (IntArg) arg;
        IntArg intArg = parseInt(arg == null ? null : arg.toString());
        set(index, intArg);
        return intArg;
    }

    public int getIntArgValue(int index) {
        return getIntArg(index).getIntValue();
    }

    public BoolArg getBoolArg(int index) {
        Object arg = raw(index);
        if (arg instanceof BoolArg) return (BoolArg) arg;
        // An on/off/toggle argument is a number (TorchEnable): 0 off, 1 on, 2 toggle.
        if (arg instanceof IntArg) {
            int state = ((IntArg) arg).getIntValue();
            BoolArg onOffToggle = new BoolArg(state == 1);
            onOffToggle.setToggle(state == 2);
            return onOffToggle;
        }
        BoolArg boolArg = new BoolArg(arg != null && Boolean.parseBoolean(arg.toString()));
        set(index, boolArg);
        return boolArg;
    }

    public AppArg getAppArg(int index) {
        Object arg = raw(index);
        if (arg instanceof AppArg) return (AppArg) arg;
        AppArg appArg = new AppArg(arg == null ? "" : arg.toString());
        set(index, appArg);
        return appArg;
    }

    /** The packages of the app argument at index, with the task's variables replaced. */
    public AppArgValue getAppArg(Context context, int index, Bundle taskVars) {
        return getAppArg(index).evaluate(context, taskVars);
    }

    public AppArgValue getAppArg(int index, boolean evaluate, Bundle taskVars, Context context) {
        return evaluate ? getAppArg(context, index, taskVars) : new AppArgValue(getAppArg(index).getPackageNames());
    }

    /** The argument at index when it holds an output variable prefix; throws for any other argument. */
    public StringArg getPrefixArg(int index, boolean evaluate) {
        if (getArgType(index) != ArgType.PREFIX) throw new IllegalArgumentException("argument " + index + " is not a prefix");
        return getStringArg(index);
    }

    public void setStringArg(int index, String value) {
        set(index, new StringArg(value));
    }

    public void setIntArg(int index, int value) {
        set(index, new IntArg(value));
    }

    public void setIntArg(int index, Integer value) {
        set(index, new IntArg(value == null ? 0 : value));
    }

    /** An int argument whose value comes from a variable when the action runs. */
    public void setIntArg(int index, String variable) {
        set(index, parseInt(variable));
    }

    public void setBooleanArg(int index, boolean value) {
        set(index, new BoolArg(value));
    }

    public void setBooleanArg(int index, Boolean value) {
        set(index, new BoolArg(value != null && value));
    }

    public void setAppArg(int index, String packages) {
        set(index, new AppArg(packages));
    }

    /** Sets each argument from the value's type: String, Integer, Boolean or, as text, anything else. */
    public void setValues(Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Integer) setIntArg(i, (Integer) value);
            else if (value instanceof Boolean) setBooleanArg(i, (Boolean) value);
            else setStringArg(i, value == null ? null : value.toString());
        }
    }

    private static IntArg parseInt(String text) {
        if (text == null || text.isEmpty()) return new IntArg(0);
        try {
            return new IntArg(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return new IntArg(text);
        }
    }

    /** The type of the argument at index as its spec gives it; STRING where the spec doesn't say. */
    protected int getArgType(int index) {
        return ArgType.STRING;
    }

    /** Argument types as specs number them. */
    public static final class ArgType {
        public static final int INT = 0;
        public static final int STRING = 1;
        public static final int APP = 2;
        public static final int BOOL = 3;
        public static final int PREFIX = 5;

        private ArgType() {
        }
    }

    protected void packArgs(PackedObject packed) {
        List<PackedObject> list = new ArrayList<>();
        for (Object arg : args) {
            PackedObject item = new PackedObject("Arg", 1);
            if (arg instanceof IntArg) {
                item.put("t", "i");
                if (((IntArg) arg).isVariable()) item.put("var", ((IntArg) arg).getVariable());
                else item.put("v", ((IntArg) arg).getIntValue());
            } else if (arg instanceof BoolArg) {
                item.put("t", "b").put("v", ((BoolArg) arg).getValue());
            } else if (arg instanceof AppArg) {
                item.put("t", "a").put("v", arg.toString());
            } else if (arg != null) {
                item.put("t", "s").put("v", arg.toString());
            }
            list.add(item);
        }
        packed.putList("args", list, 1);
    }

    protected void unpackArgs(PackedObject packed) {
        args.clear();
        for (PackedObject item : packed.getList("args")) {
            String type = item.getString("t");
            if (type == null) args.add(null);
            else if (type.equals("i")) args.add(item.has("var") ? new IntArg(item.getString("var")) : new IntArg(item.getInt("v", 0)));
            else if (type.equals("b")) args.add(new BoolArg(item.getBoolean("v", false)));
            else if (type.equals("a")) args.add(new AppArg(item.getString("v")));
            else args.add(new StringArg(item.getString("v")));
        }
    }
}
