package com.fenvolia.taskerm.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What an authentication dialog ended with: one result per attempt, failures first and the final
 * success or error last.
 */
public final class ResultAuthenticationDialog {
    private final List<SimpleResult> results;

    public ResultAuthenticationDialog(List<SimpleResult> results) {
        this.results = results;
    }

    public ResultAuthenticationDialog(SimpleResult result) {
        this.results = new ArrayList<>();
        this.results.add(result);
    }

    public List<SimpleResult> getResults() {
        return results;
    }
}
