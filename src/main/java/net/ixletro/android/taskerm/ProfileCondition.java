package net.ixletro.android.taskerm;

/** A context of a profile that must hold for the profile to be active, as the monitor tracks it. */
public interface ProfileCondition extends TaskerContext {
}
