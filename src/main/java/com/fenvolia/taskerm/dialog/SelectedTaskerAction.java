/*
 * Value object pairing an int code with optional search terms; two instances are equal when both
 * parts match, with a null search term equal only to null.
 */
package com.fenvolia.taskerm.dialog;

public final class SelectedTaskerAction {
    private final int code;

    public final int getCode() {
        return this.code;
    }

    private final String searchTerms;

    public final String getSearchTerms() {
        return this.searchTerms;
    }

    public SelectedTaskerAction(int i, String str) {
        this.code = i;
        this.searchTerms = str;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity returns true before any field comparison.
        if (this != obj) {
            if (obj instanceof SelectedTaskerAction) {
                SelectedTaskerAction selectedTaskerAction = (SelectedTaskerAction) obj;
                if ((this.code == selectedTaskerAction.code) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.searchTerms, (Object) selectedTaskerAction.searchTerms)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.code * 31;
        String str = this.searchTerms;
        // Example: code 2 with null search terms hashes to 62, consistent with equals treating two
        // nulls as equal.
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SelectedTaskerAction(code=" + this.code + ", searchTerms=" + this.searchTerms + ")";
    }
}
