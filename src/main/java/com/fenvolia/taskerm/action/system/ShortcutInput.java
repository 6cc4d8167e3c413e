package com.fenvolia.taskerm.action.system;

/** Input of the shortcut action; ShortcutActionEdit fills its shortcut arg (1) from the picker. */
public final class ShortcutInput {
}
