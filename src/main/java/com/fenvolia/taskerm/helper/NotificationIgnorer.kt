/*
 * Callback that receives a shown Notification and does nothing with it.
 */
package com.fenvolia.taskerm.helper

import android.app.Notification

internal object NotificationIgnorer : (Notification) -> Unit {
    override fun invoke(it: Notification) {

    }
}
