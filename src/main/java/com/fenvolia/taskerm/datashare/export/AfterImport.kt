package com.fenvolia.taskerm.datashare.export

/**
 * A question asked once an import is in, e.g. whether to run the imported task: onYes runs on a
 * yes, onNo (if any) on a no. Non-interactive imports take yes without asking unless alwaysAsk.
 */
class AfterImport(
    val alwaysAsk: Boolean,
    val message: String,
    val onYes: () -> Unit,
    val onNo: (() -> Unit)? = null
)

/** The questions to ask after an import, in order. */
class AfterImportList : ArrayList<AfterImport>()
