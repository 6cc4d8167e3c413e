/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenvolia.taskerm.helper;

public final class HelperStub {
}
