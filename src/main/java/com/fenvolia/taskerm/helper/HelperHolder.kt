package com.fenvolia.taskerm.helper

/** Something that owns a helper: the host of its subscriptions, background jobs and coroutine scope. */
interface HelperHolder {
    val helper: RxDisposableHost
}
