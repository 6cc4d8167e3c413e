package com.fenvolia.taskerm.condition;

import com.fenvolia.taskerm.sensormonitor.CodeTag;

/** A search keyword (lowercase) and the codes of the states it finds; CodeTagMatcher searches them. */
public class ConditionTag extends CodeTag {
    public ConditionTag(String tag, int... codes) {
        super(tag, codes);
    }
}
