package com.fenvolia.taskerm.datashare.export

import net.ixletro.android.taskerm.VariableHolder

/** Posted on the event bus once an import is saved; isNew is false when it replaced same-named items. */
class ImportedEvent(val imported: VariableHolder, val isNew: Boolean)
