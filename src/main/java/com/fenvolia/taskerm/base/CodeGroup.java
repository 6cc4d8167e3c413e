package com.fenvolia.taskerm.base;

/** A named group of codes (e.g. the action codes that share one tag). */
public class CodeGroup {
    private final String tag;
    private final int[] codes;

    public CodeGroup(String tag, int[] codes) {
        this.tag = tag;
        this.codes = codes;
    }

    public final String getTag() {
        return this.tag;
    }

    public final int[] getCodes() {
        return this.codes;
    }
}
