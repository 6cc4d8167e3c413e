package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * One context of a profile. A profile keeps its contexts in numbered slots: 4 to 6 hold states,
 * 7 holds the event (see Profile).
 */
public abstract class ProfileContext extends ArgHolder implements ProfileCondition {
    protected ProfileContext(int code) {
        super(code);
    }

    public abstract boolean isEvent();

    @Override
    public abstract String getName(Context context);

    @Override
    public String toString() {
        return getName(null);
    }
}
