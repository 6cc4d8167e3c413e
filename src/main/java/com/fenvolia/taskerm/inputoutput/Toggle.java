/*
 * Three-way switch for a boolean setting: getNewValue returns true for On, false for Off, and the
 * inverse of the current value for Toggle. @Keep stops shrinking tools from removing or renaming
 * the constants.
 */
package com.fenvolia.taskerm.inputoutput;

import androidx.annotation.Keep;

import kotlin.NoWhenBranchMatchedException;

@Keep
public enum Toggle {
    Off,
    On,
    Toggle;

    public final boolean getNewValue(boolean current) {
        boolean newValue;
        switch (this) {
            case On:
                newValue = true;
                break;
            case Off:
                newValue = false;
                break;
            case Toggle:
                if (current) {
                    newValue = false;
                    break;
                } else {
                    newValue = true;
                    break;
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
        return newValue;
    }
}
