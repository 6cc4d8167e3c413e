package com.fenvolia.taskerm.google.drive

import io.reactivex.functions.BiPredicate

class RetryPredicate : BiPredicate<Int, Throwable> {
    override fun test(attemptNumber: Int, error: Throwable): Boolean {
        // Retry once after the first failure, then stop resubscribing.
        if (attemptNumber > 1) return false
        return true
    }
}
