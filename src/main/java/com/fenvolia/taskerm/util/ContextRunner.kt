package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.taskerm.rx.handleError

/** Runs block; a throwable from it is logged and shown through this context instead of being thrown. */
fun Context.runWithContext(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        handleError(this, e)
    }
}
