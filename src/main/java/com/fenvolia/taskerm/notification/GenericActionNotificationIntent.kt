package com.fenvolia.taskerm.notification

/** A notification tap that runs a generic action. */
typealias GenericActionNotificationIntent = GenericActionNotificationConfig
