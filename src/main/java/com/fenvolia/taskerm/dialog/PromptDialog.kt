@file:JvmName("PromptDialog")

package com.fenvolia.taskerm.dialog

import android.app.Activity
import io.reactivex.Single

/** Asks for a line of text with this prompt; gives what was typed, or fails when cancelled. */
fun Activity.prompt(text: String): Single<String> =
    DialogHelper.dialogInput(this, text, null, null, null, null, null, 4 or 8 or 16, null)
