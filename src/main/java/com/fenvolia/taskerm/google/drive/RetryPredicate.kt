package com.fenvolia.taskerm.google.drive

import io.reactivex.functions.BiPredicate

class RetryPredicate : BiPredicate<Int, Throwable> {
    override fun test(attemptNumber: Int, error: Throwable): Boolean {
        // Both branches return false, so retry never resubscribes.
        if (attemptNumber > 1) return false
        return false
    }
}
