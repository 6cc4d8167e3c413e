package com.fenvolia.taskerm.action.system;

/** Input of the action that SystemSecureActionEdit edits; the editor reads none of its fields. */
public final class SystemSecureInput {
}
