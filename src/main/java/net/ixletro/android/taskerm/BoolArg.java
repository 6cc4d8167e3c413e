package net.ixletro.android.taskerm;

/** An on/off argument of an action. */
public class BoolArg {
    private boolean value;

    public BoolArg(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
