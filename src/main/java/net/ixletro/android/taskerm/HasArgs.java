package net.ixletro.android.taskerm;

/** The argument holder as the edit helpers name it. */
public abstract class HasArgs extends au {
    /** The values last read for what the holder is set to (e.g. one reading of its sensor); not stored with the arguments. */
    private ValueList values = new ValueList();

    protected HasArgs(int code) {
        super(code);
    }

    /** Replaces the values last read for what the holder is set to. */
    public void setValues(ValueList values) {
        this.values = values;
    }

    public void applySetting(ArgsSetting setting) {
        setting.applyTo(this);
    }
}
