package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** Turn Off Display's arguments: whether to dim instead of turning off, and whether to lock. */
public final class LockScreenArgs {
    private Boolean dim;
    private Boolean lock;

    public LockScreenArgs(Boolean dim, Boolean lock) {
        this.dim = dim;
        this.lock = lock;
    }

    /** Defaults: bit i set leaves argument i unset. */
    public LockScreenArgs(Boolean dim, Boolean lock, int mask, Object marker) {
        this((mask & 1) != 0 ? null : dim, (mask & 2) != 0 ? null : lock);
    }

    public LockScreenArgs() {
        this(null, null);
    }

    @TaskerInputField(argNo = 0)
    public Boolean getDim() {
        return dim;
    }

    public void setDim(Boolean dim) {
        this.dim = dim;
    }

    @TaskerInputField(argNo = 1)
    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }
}
