package com.fenvolia.taskerm.action.input

import com.fenvolia.taskerm.dialog.ProgressDialog
import io.reactivex.subjects.CompletableSubject

/**
 * The progress dialog that Show Dialog keeps open, and the subject that completes when it is
 * dismissed (which also ends the activity hosting it).
 */
class DialogState(val progressDialog: ProgressDialog, val activityEnder: CompletableSubject)

/** The dialog that Show Dialog has open; null while none is showing. */
@Volatile
var currentDialogState: DialogState? = null
