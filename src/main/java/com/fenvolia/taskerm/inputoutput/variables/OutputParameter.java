package com.fenvolia.taskerm.inputoutput.variables;

import com.fenvolia.taskerm.structuredoutput.StructureType;

/**
 * One output variable of an action or event: its name without the %, its value, and whether it
 * is an array (the value is then an Object[]), goes to a global variable, and how it is
 * structured.
 */
public class OutputParameter {
    private String name;
    private final Object value;
    private final boolean isArray;
    private boolean isGlobal;
    private final StructureType structureType;

    public OutputParameter(String name, Object value, boolean isArray, boolean isGlobal, StructureType structureType) {
        this.name = name;
        this.value = value;
        this.isArray = isArray;
        this.isGlobal = isGlobal;
        this.structureType = structureType;
    }

    /** A single value named prefix_name. */
    public OutputParameter(String prefix, String name, Object value) {
        this(prefix == null || prefix.isEmpty() ? name : prefix + "_" + name, value, false, false, null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public boolean isArray() {
        return isArray;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public StructureType getStructureType() {
        return structureType;
    }

    @Override
    public String toString() {
        return "%" + name + "=" + value;
    }
}
