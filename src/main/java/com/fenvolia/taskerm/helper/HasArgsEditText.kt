package com.fenvolia.taskerm.helper

import net.ixletro.android.taskerm.HasArgsEdit

/** The text of argument argNo's field, or null when it has none. */
fun HasArgsEdit.getText(argNo: Int): String? = getArgText(argNo)
