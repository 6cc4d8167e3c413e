package com.fenvolia.taskerm.notification

/**
 * A notification icon taken from a drawable resource of the app.
 */
class NotificationDrawableIcon(val resId: Int) : IconSource
