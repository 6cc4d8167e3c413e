package com.fenvolia.taskerm.action.display;

/** The display size steps Android's settings offer; a size can also be set by hand (DisplayConfig.manual). */
public enum DisplaySize {
    Small,
    Default,
    Large,
    Larger,
    Largest
}
