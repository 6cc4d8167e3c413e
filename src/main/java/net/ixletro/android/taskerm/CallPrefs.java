package net.ixletro.android.taskerm;

/**
 * The preferences that rewrite outgoing calls: each key is a number pattern ("*" for every
 * number), each value the number to divert to, or "block".
 */
public final class CallPrefs {
    public static final String NAME = "callRewrites";

    private CallPrefs() {
    }
}
