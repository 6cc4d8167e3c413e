/*
 * Lets an implementer supply a text label for itself.
 */
package com.fenvolia.taskerm.helper;

public interface NamedValue {
    String getLabel();
}
