package com.fenvolia.taskerm.rx

/**
 * Where an EventBusRx subscriber method is called: on the thread that posted the event, or on a
 * background thread.
 */
enum class ThreadMode {
    Posting,
    Background
}
