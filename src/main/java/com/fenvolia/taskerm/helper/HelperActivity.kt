package com.fenvolia.taskerm.helper

import android.app.Activity

/**
 * The activity counterpart of ServiceHelper: owns the activity's subscriptions and background
 * work, and gives the activity to subclasses with its own type.
 */
open class HelperActivity<T : Activity>(activity: Activity) : RxDisposableHost(activity) {
    @Suppress("UNCHECKED_CAST")
    val activity: T = activity as T

    open fun onResume() {
    }

    fun runOnUi(block: () -> Unit) {
        activity.runOnUiThread { block() }
    }
}
