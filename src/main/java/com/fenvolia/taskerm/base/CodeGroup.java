package com.fenvolia.taskerm.base;

import com.fenvolia.taskerm.sensormonitor.CodeTag;

/** A named group of codes (e.g. the action codes that share one tag). */
public class CodeGroup extends CodeTag {
    public CodeGroup(String tag, int[] codes) {
        super(tag, codes);
    }
}
