@file:JvmName("GlobalActionCalls")

package com.fenvolia.taskerm.accessibility

import android.content.Context
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope

/** Performs the global action (AccessibilityService.GLOBAL_ACTION_*) through the accessibility service. */
fun performGlobalAction(context: Context, globalAction: Int, scope: CoroutineScope, canToast: Boolean): Single<Boolean> =
    GlobalActions.performGlobalAction(context, globalAction, scope, canToast)
