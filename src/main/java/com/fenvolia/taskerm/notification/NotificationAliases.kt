package com.fenvolia.taskerm.notification

/** A notification icon from a drawable resource. */
typealias NotificationIconRes = NotificationDrawableIcon

/** A notification tap that runs a generic action. */
typealias GenericActionNotificationIntent = GenericActionNotificationConfig
