package com.fenvolia.taskerm.remote

/** Codes of the actions that take part in running actions on a remote device. */
object RemoteCodes {
    /** Perform Task: sends the local variables that it names along with a remote run. */
    const val PERFORM_TASK = 130

    @JvmStatic
    fun all(): List<Int> = listOf(PERFORM_TASK)
}
