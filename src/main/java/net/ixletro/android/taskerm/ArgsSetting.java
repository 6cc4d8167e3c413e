package net.ixletro.android.taskerm;

/** A setting applied to a set of arguments: its value, when it has one, sets their text. */
public class ArgsSetting {
    private final ArgsSettingValue value;

    public ArgsSetting() {
        this(null);
    }

    public ArgsSetting(ArgsSettingValue value) {
        this.value = value;
    }

    public ArgsSettingValue getValue() {
        return value;
    }

    /** Sets each argument that the value names to its text. */
    public void applyTo(HasArguments args) {
        if (value == null) return;
        for (java.util.Map.Entry<Integer, String> entry : value.getValues().entrySet()) {
            args.setStringArg(entry.getKey(), entry.getValue());
        }
    }
}
