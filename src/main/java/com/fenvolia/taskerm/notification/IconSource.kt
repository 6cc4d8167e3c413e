package com.fenvolia.taskerm.notification

/**
 * Where a notification icon comes from; NotificationInfo2 turns each kind into a small or large
 * icon.
 */
interface IconSource
