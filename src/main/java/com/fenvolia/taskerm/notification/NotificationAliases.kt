package com.fenvolia.taskerm.notification

/** A notification icon from a drawable resource. */
typealias NotificationIconRes = NotificationDrawableIcon
