/*
 * Marks a type as a helper holder without adding any members.
 */
package com.fenvolia.taskerm.helper;

public interface HelperMarker extends HelperHolder {
}
