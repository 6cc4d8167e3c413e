package com.fenvolia.taskerm.inputoutput;

/**
 * How a TaskerInputField gets its value: Default fields are read from the edit screen.
 */
public enum VariableInputType {
    Default
}
