package com.fenvolia.taskerm.profile;

/**
 * Where a profile variable is defined: the kind of owner (project, profile, task or scene) and
 * the owner's id. The id is the kind's place in evaluation order, so project variables are set
 * before profile variables and those before task and scene variables.
 */
public final class VariableDefinition {
    private static final String[] KINDS = {"project", "profile", "task", "scene"};
    private static final String[] LABELS = {"Project", "Profile", "Task", "Scene"};

    private final String name;
    private final int code;

    public VariableDefinition(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /** Rebuilds a definition from the id and data that getId and getData gave. */
    public static VariableDefinition fromId(int id, int data) {
        return new VariableDefinition(id >= 0 && id < KINDS.length ? KINDS[id] : "unknown", data);
    }

    /** The kind's place in evaluation order; unknown kinds come last. */
    public int getId() {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(name)) {
                return i;
            }
        }
        return KINDS.length;
    }

    /** The owner's id. */
    public int getData() {
        return code;
    }

    /** The kind of owner, e.g. "task". */
    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        int id = getId();
        return id < LABELS.length ? LABELS[id] : name;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof VariableDefinition)) {
            return false;
        }
        VariableDefinition definition = (VariableDefinition) other;
        return code == definition.code && String.valueOf(name).equals(String.valueOf(definition.name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode() * 31 + code;
    }

    @Override
    public String toString() {
        return name + ":" + code;
    }
}
