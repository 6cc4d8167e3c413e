package com.fenvolia.taskerm.notification

/** NotificationInfo2's name for the group a notification is bundled in: one class with NotificationGroup. */
typealias GroupInfo = NotificationGroup

/** The group's key, as NotificationInfo2 reads it. */
val NotificationGroup.group: String get() = key
