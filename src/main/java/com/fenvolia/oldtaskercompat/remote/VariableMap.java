/*
 * Wraps a map of variable names to values, such as the result of a remote run. It returns the same
 * map instance it was given, without copying.
 */
package com.fenvolia.oldtaskercompat.remote;

import java.util.Map;

public final class VariableMap {
    private final Map<String, String> variables;

    public VariableMap(Map<String, String> variables) {
        this.variables = variables;
    }

    public final Map<String, String> getVariables() {
        return this.variables;
    }
}
