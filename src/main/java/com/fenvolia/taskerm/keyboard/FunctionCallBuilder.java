package com.fenvolia.taskerm.keyboard;

import com.fenvolia.taskerm.function.FunctionArgs;

/**
 * Writes a keyboard function with its value as a function call, in the form getFunctionArgs
 * reads back: "name(value)", or "name()" when the value is empty.
 */
final class FunctionCallBuilder {
    private FunctionCallBuilder() {
    }

    static String buildFunctionCall(String functionName, String value) {
        String[] parameters = value == null || value.isEmpty() ? new String[0] : new String[]{value};
        return new FunctionArgs(functionName, null, parameters).toString();
    }
}
