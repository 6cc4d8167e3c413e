package com.fenvolia.editor.macro;

import net.ixletro.android.taskerm.MacroEdit;

/** The new task editor, chosen in the settings; it edits tasks as MacroEdit does. */
public class ActivityMacroEdit extends MacroEdit {
}
