package com.fenvolia.taskerm.profile;

import net.ixletro.android.taskerm.PackedObject;

/**
 * A variable defined on a project, profile, task or scene: its name, label, description, type and
 * value. The value can be set by hand or asked for with the type's picker (see
 * ProfileVariableType).
 */
public final class ProfileVariable implements PackedObject.Packable {
    public static final Companion Companion = new Companion();

    private final VariableDefinition definition;
    private final String name;
    private final String label;
    private String value;
    private final String description;
    private final String typeId;
    private final boolean readOnly;
    private final boolean promptOnImport;
    private final String defaultValue;
    private final boolean structured;
    private boolean valueSet;

    public ProfileVariable(String ownerKind, int ownerId, String name, String label, String value, String description, String typeId, boolean readOnly, boolean promptOnImport, String defaultValue, boolean structured, boolean valueSet) {
        this.definition = new VariableDefinition(ownerKind, ownerId);
        this.name = name;
        this.label = label;
        this.value = value;
        this.description = description;
        this.typeId = typeId;
        this.readOnly = readOnly;
        this.promptOnImport = promptOnImport;
        this.defaultValue = defaultValue;
        this.structured = structured;
        this.valueSet = valueSet;
    }

    public VariableDefinition getDefinition() {
        return definition;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Sets a value the user chose, so the variable counts as set from now on. */
    public void updateValue(String value) {
        this.value = value;
        this.valueSet = true;
    }

    /** Forgets the value; the variable is no longer set. */
    public void clearValue() {
        this.value = null;
        this.valueSet = false;
    }

    public boolean isSet() {
        return valueSet;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeKey() {
        return typeId;
    }

    public ProfileVariableType getType() {
        return ProfileVariableType.Companion.fromTypeId(typeId);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean getPromptOnImport() {
        return promptOnImport;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isStructured() {
        return structured;
    }

    /** What to show in an input box for the variable: its value if set, else its default. */
    public String getHint() {
        return valueSet ? value : defaultValue;
    }

    /** The value as text a location picker starts from ("latitude,longitude,radius"). */
    public String getLocationInput() {
        return value;
    }

    public String toDisplayString() {
        return name;
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("ProfileVariable", 1);
        packed.put("owner", definition.getName()).put("ownerId", definition.getCode());
        packed.put("name", name).put("label", label).put("value", value).put("description", description);
        packed.put("type", typeId).put("readOnly", readOnly).put("promptOnImport", promptOnImport);
        packed.put("defaultValue", defaultValue).put("structured", structured).put("set", valueSet);
        return packed;
    }

    /** Same owner and name. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ProfileVariable)) {
            return false;
        }
        ProfileVariable variable = (ProfileVariable) other;
        return definition.equals(variable.definition) && String.valueOf(name).equals(String.valueOf(variable.name));
    }

    @Override
    public int hashCode() {
        return definition.hashCode() * 31 + String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Reads what pack wrote. */
        public final ProfileVariable fromPackedObject(PackedObject packed) {
            return new ProfileVariable(packed.getString("owner", "task"), packed.getInt("ownerId", -1), packed.getString("name", ""), packed.getString("label", ""),
                    packed.getString("value"), packed.getString("description", ""), packed.getString("type", ProfileVariableType.Text.getTypeId()),
                    packed.getBoolean("readOnly", false), packed.getBoolean("promptOnImport", false), packed.getString("defaultValue"),
                    packed.getBoolean("structured", false), packed.getBoolean("set", false));
        }
    }
}
