package net.ixletro.android.taskerm;

/** The argument holder as the edit helpers name it. */
public abstract class HasArgs extends au {
    protected HasArgs(int code) {
        super(code);
    }

    public void applySetting(ArgsSetting setting) {
        setting.applyTo(this);
    }
}
