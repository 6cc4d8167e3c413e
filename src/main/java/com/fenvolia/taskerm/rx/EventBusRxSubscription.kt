package com.fenvolia.taskerm.rx

/**
 * Marks a one-argument method that EventBusRx.register subscribes to events of the argument's
 * type (and its subtypes).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class EventBusRxSubscription(val thread: ThreadMode = ThreadMode.Posting)
