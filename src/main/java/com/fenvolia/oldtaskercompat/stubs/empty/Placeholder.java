/*
 * Empty final class with no members, so it offers nothing to call.
 */
package com.fenvolia.oldtaskercompat.stubs.empty;

public final class Placeholder {
}
