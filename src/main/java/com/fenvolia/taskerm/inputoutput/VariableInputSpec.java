package com.fenvolia.taskerm.inputoutput;

import android.content.Context;

import com.fenvolia.taskerm.util.StringUtils;

import java.lang.reflect.Method;

/**
 * An output variable given by prefix and name, with a label and a description for the variable
 * lists: prefix "http_request" and name "id" give %http_request_id.
 */
public final class VariableInputSpec extends OutputVariableBase {
    private final String label;
    private final String description;
    private boolean hidden;

    public VariableInputSpec(String name, String nameNoSuffix, String label, String description, boolean parenthesized, int minSdk, int maxSdk, boolean disabled) {
        super(name, nameNoSuffix, parenthesized, minSdk, maxSdk, disabled);
        this.label = label;
        this.description = description;
    }

    // Each set bit of mask gives that argument its default: 16 parenthesized false, 32 minSdk -1,
    // 64 maxSdk Integer.MAX_VALUE, 128 disabled false
    public VariableInputSpec(String name, String nameNoSuffix, String label, String description, boolean parenthesized, int minSdk, int maxSdk, boolean disabled, int mask, Object marker) {
        this(name, nameNoSuffix, label, description, (mask & 16) != 0 ? false : parenthesized, (mask & 32) != 0 ? -1 : minSdk, (mask & 64) != 0 ? Integer.MAX_VALUE : maxSdk, (mask & 128) != 0 ? false : disabled);
    }

    // A variable without prefix; mask bit 4 gives description null, bit 8 parenthesized false
    public VariableInputSpec(String nameNoSuffix, String label, String description, boolean parenthesized, int mask, Object marker) {
        this(null, nameNoSuffix, label, (mask & 4) != 0 ? null : description, (mask & 8) != 0 ? false : parenthesized, -1, Integer.MAX_VALUE, false);
    }

    /**
     * An output variable declared by an output class's getter: named from the object's varPrefix
     * and the variable's name, labelled from its string resources. A variable that isn't primary
     * (it belongs to an array of objects) or whose getter returns an array is an array variable.
     */
    public VariableInputSpec(Context context, TaskerOutputObject outputObjectRoot, TaskerOutputVariable taskerVariable, Method method, boolean primary, boolean isKey) {
        this(outputObjectRoot != null ? StringUtils.nullIfEmpty(outputObjectRoot.varPrefix()) : null, taskerVariable.name(),
                StringResources.getStringOrDefault(context, taskerVariable.labelResIdName(), taskerVariable.name()),
                StringResources.getStringOrDefault(context, taskerVariable.htmlLabelResIdName(), ""),
                !primary || method.getReturnType().isArray(), taskerVariable.minApi(), Integer.MAX_VALUE, false);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getVariableName() {
        return getFullName();
    }

    /**
     * The variable with its label and description, one per line, e.g. "%http_request_id\nRequest ID".
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("%").append(getCallName());
        if (label != null && !label.isEmpty()) text.append('\n').append(label);
        if (description != null && !description.isEmpty()) text.append('\n').append(description);
        return text.toString();
    }
}
