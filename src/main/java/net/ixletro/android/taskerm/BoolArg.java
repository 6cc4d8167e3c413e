package net.ixletro.android.taskerm;

/** An on/off argument of an action. */
public class BoolArg implements TorchEnable {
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

    /** Set when the argument asks for the current state to be flipped rather than set. */
    private boolean toggle;

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    @Override
    public boolean isOn() {
        return value;
    }

    @Override
    public boolean isToggle() {
        return toggle;
    }

    @Override
    public int toInt() {
        return toggle ? 2 : value ? 1 : 0;
    }
}
