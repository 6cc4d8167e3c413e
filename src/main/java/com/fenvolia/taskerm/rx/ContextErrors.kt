@file:JvmName("ContextErrors")

package com.fenvolia.taskerm.rx

import android.content.Context

/** Logs the error and shows its messages to the user. */
fun Context.handleError(e: Throwable?) = handleError(this, e)
