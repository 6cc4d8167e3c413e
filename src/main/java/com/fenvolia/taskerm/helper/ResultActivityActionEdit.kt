package com.fenvolia.taskerm.helper

import android.app.Activity
import android.content.Intent

/**
 * An edit activity's helper that also starts activities for a result and hands each result to
 * the callback that asked for it.
 */
open class ResultActivityActionEdit<TActivity : Activity, THasArgs, TInput, THasArgsEdit, TEditHelper>(activity: Activity) :
    HelperActivityActionEdit<TActivity, THasArgs, TInput, THasArgsEdit, TEditHelper>(activity) {
    private val pending = mutableMapOf<Int, (Int, Intent?) -> Unit>()
    private var nextRequestCode = 1000

    fun launchForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        val requestCode = nextRequestCode++
        pending[requestCode] = callback
        activity.startActivityForResult(intent, requestCode)
    }

    /** True when the result belonged to a launchForResult call. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = pending.remove(requestCode) ?: return false
        callback(resultCode, data)
        return true
    }
}
