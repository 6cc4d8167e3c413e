package com.fenvolia.taskerm.util

import android.content.Context

/** Kotlin callers' name for ContextHelpersKt.requireContext: the app's context, or an error naming the use. */
fun requireContext(useFor: String): Context = ContextHelpersKt.requireContext(useFor)
