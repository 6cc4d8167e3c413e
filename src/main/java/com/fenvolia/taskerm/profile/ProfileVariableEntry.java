/*
 * An immutable record of one variable. It holds where the variable is defined (a kind id and owner
 * data), its name, a read-only flag and an optional value. The definition is not stored as an
 * object but rebuilt from the two ints on each call through VariableDefinition.fromId. withValue
 * makes a copy instead of changing the entry, and equality covers all five fields, value included.
 */
package com.fenvolia.taskerm.profile;

/**
 * One variable as recorded in a task's local variables: where it was defined, its name, whether
 * it is read-only and, once stored, the value it had.
 */
public final class ProfileVariableEntry {
    private final int definitionId;
    private final int definitionData;
    private final String name;
    private final boolean readOnly;
    private final String value;

    public ProfileVariableEntry(int definitionId, int definitionData, String name, boolean readOnly) {
        // A null value means nothing has been stored for this variable yet.
        this(definitionId, definitionData, name, readOnly, null);
    }

    public ProfileVariableEntry(int definitionId, int definitionData, String name, boolean readOnly, String value) {
        this.definitionId = definitionId;
        this.definitionData = definitionData;
        this.name = name;
        this.readOnly = readOnly;
        this.value = value;
    }

    public VariableDefinition getDefinition() {
        // A new object is made on every call. An id outside 0..3 becomes kind "unknown", so it
        // does not round-trip: id 7 gives getDefinition().getId() == 4.
        return VariableDefinition.fromId(definitionId, definitionData);
    }

    public int getDefinitionId() {
        return definitionId;
    }

    public int getDefinitionData() {
        return definitionData;
    }

    public String getName() {
        return name;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getValue() {
        return value;
    }

    /** The same entry holding value. */
    public ProfileVariableEntry withValue(String value) {
        // The original entry is left as it was. Because equals compares value, the copy is not
        // equal to it unless the values match.
        return new ProfileVariableEntry(definitionId, definitionData, name, readOnly, value);
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null, so no separate null check is needed.
        if (!(other instanceof ProfileVariableEntry)) {
            return false;
        }
        ProfileVariableEntry entry = (ProfileVariableEntry) other;
        // Objects.equals treats two null names, or two null values, as equal.
        return definitionId == entry.definitionId && definitionData == entry.definitionData && readOnly == entry.readOnly
                && java.util.Objects.equals(name, entry.name) && java.util.Objects.equals(value, entry.value);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields that equals compares, so equal entries get equal hash
        // codes.
        return java.util.Objects.hash(definitionId, definitionData, name, readOnly, value);
    }
}
