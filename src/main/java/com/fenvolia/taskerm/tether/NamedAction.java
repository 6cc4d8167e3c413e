/*
 * Exposes the name of the action that an implementation performs.
 */
package com.fenvolia.taskerm.tether;

interface NamedAction {
    String getActionName();
}
