package com.fenvolia.taskerm.action.system;

/** Input of the action that SystemKeyActionEdit edits; the editor reads none of its fields. */
public final class SystemKeyInput {
}
