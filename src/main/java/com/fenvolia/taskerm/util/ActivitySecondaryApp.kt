package com.fenvolia.taskerm.util

import android.app.Activity
import android.os.Bundle
import com.fenvolia.taskerm.event.app.handleSecondaryAppIntent

/**
 * The second launcher entry, turned on and off with the secondary app setting (and opened by
 * stored power menu controls): opening it fires Secondary App Opened with the intent's action,
 * category and extras, then it closes.
 */
class ActivitySecondaryApp : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleSecondaryAppIntent(null)
        finish()
    }
}
