package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

/** A text argument of an action; it may hold variable references that are replaced when the action runs. */
public class StringArg {
    private String value;

    public StringArg(String value) {
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    /** The value with the task's variables replaced. */
    public String getValue(Context context, Bundle taskVars) {
        return ValueEvaluator.isLiteral(value) ? value : ValueEvaluator.evaluate(context, value, taskVars);
    }

    /** The output variable prefix this argument holds, or null when it is empty. */
    public String getPrefix() {
        return value.isEmpty() ? null : value;
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    @Override
    public String toString() {
        return value;
    }
}
