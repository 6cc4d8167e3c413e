package net.ixletro.android.taskerm;

/**
 * Formats that variable values can be written into; ValueEvaluator escapes each value for it.
 */
public final class StructuredData {
    private StructuredData() {
    }

    public enum Type {
        JSON
    }
}
