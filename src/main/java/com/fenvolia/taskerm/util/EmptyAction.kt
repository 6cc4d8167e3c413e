/*
 * Shared no-op () -> Unit callback that does nothing when invoked.
 */
package com.fenvolia.taskerm.util

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
