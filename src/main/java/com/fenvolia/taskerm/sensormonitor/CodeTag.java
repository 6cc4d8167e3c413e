package com.fenvolia.taskerm.sensormonitor;

/** A search keyword (lowercase) and the codes of the events or states it finds. */
public class CodeTag {
    private final String tag;
    private final int[] codes;

    public CodeTag(String tag, int... codes) {
        this.tag = tag;
        this.codes = codes;
    }

    public final String getTag() {
        return tag;
    }

    public final int[] getCodes() {
        return codes;
    }
}
