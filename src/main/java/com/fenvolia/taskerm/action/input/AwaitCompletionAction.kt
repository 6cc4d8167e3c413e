/*
 * Blocks until the current dialog's activity ender completes; yields null when no dialog state
 * exists.
 */
package com.fenvolia.taskerm.action.input

class AwaitCompletionAction : () -> Unit? {
    companion object {
        val instance = AwaitCompletionAction()
    }

    override fun invoke() = awaitSubject()

    fun awaitSubject(): Unit? {
        return currentDialogState?.activityEnder?.blockingAwait()
    }
}
