package net.ixletro.android.taskerm;

/** What an event is: code, name, category, key and arguments. Every spec registers itself in EventSpecs. */
public final class EventSpec extends ConditionSpec {
    public EventSpec(int code, int nameRes, int categoryCode, String iconName, String helpName, String key, Object... argValues) {
        super(code, nameRes, categoryCode, iconName, helpName, key, argValues);
        EventSpecs.register(this);
    }
}
