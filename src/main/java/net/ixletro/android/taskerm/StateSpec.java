package net.ixletro.android.taskerm;

/** What a state is: code, name, category, key and arguments. Every spec registers itself in StateSpecs. */
public final class StateSpec extends ConditionSpec {
    public StateSpec(int code, int nameRes, int categoryCode, String iconName, String helpName, String key, Object... argValues) {
        super(code, nameRes, categoryCode, iconName, helpName, key, argValues);
        StateSpecs.register(this);
    }
}
