package com.fenvolia.taskerm.dialog

import android.content.Context

/** Runs a suspending block while a progress dialog with the given message shows. */
object ProgressDialogHelper {
    suspend fun <T> runWithProgress(context: Context, message: Int, block: suspend () -> T): T {
        val dialog = ProgressDialog.create(context, message)
        try {
            return block()
        } finally {
            dialog.dismiss()
        }
    }
}
