package net.ixletro.android.taskerm;

import android.content.Context;

/** What an import gave: the main imported item, or why nothing was imported. */
public final class ImportOutcome {
    private final VariableHolder imported;
    private final String error;

    private ImportOutcome(VariableHolder imported, String error) {
        this.imported = imported;
        this.error = error;
    }

    public static ImportOutcome success(VariableHolder imported) {
        return imported == null ? error("Nothing to import") : new ImportOutcome(imported, null);
    }

    public static ImportOutcome error(String error) {
        return new ImportOutcome(null, error);
    }

    public boolean hasError() {
        return error != null;
    }

    /** The error text; an outcome without an error or item reads as an unknown error. */
    public String getErr(Context context) {
        return error != null ? error : context.getString(R.string.unknown_error);
    }

    public VariableHolder getImported() {
        return imported;
    }
}
