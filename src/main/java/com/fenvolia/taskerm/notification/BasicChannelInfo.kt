package com.fenvolia.taskerm.notification

/** A channel given only by its id and name; everything else takes the channel defaults. */
open class BasicChannelInfo(id: String, name: String) : NotificationChannelInfo(id, name)
