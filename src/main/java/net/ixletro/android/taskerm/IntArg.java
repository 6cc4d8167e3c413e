package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

/** A whole-number argument: either a fixed value or a variable that gives the value when the action runs. */
public class IntArg {
    private int value;
    private String variable;

    public IntArg(int value) {
        this.value = value;
    }

    public IntArg(String variable) {
        this.variable = variable;
    }

    public int getIntValue() {
        return value;
    }

    /** The fixed value; for a variable argument see getValue(Context, Bundle). */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        this.variable = null;
    }

    public boolean isVariable() {
        return variable != null;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    /** The fixed value, or the variable's value; null when the variable doesn't hold a whole number. */
    public Integer getValue(Context context, Bundle taskVars) {
        if (variable == null) return value;
        String evaluated = ValueEvaluator.evaluate(context, variable, true, taskVars);
        try {
            return Integer.valueOf(evaluated.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(evaluated.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return variable != null ? variable : String.valueOf(value);
    }
}
