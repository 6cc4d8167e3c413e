package com.fenvolia.taskerm.action.system;

/** Input of the action that SystemGlobalActionEdit edits; the editor reads none of its fields. */
public final class SystemGlobalInput {
}
