package net.ixletro.android.taskerm;

/**
 * The spec of a profile condition (an event or a state): SpecBase's values plus the name of its
 * icon and of its help page, either of which may be null.
 */
public abstract class ConditionSpec extends SpecBase {
    public final String iconName;
    public final String helpName;

    protected ConditionSpec(int code, int nameRes, int categoryCode, String iconName, String helpName, String key, Object... argValues) {
        super(code, nameRes, categoryCode, key, argValues);
        this.iconName = iconName;
        this.helpName = helpName;
    }
}
