package com.fenvolia.taskerm.action.variable

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** How Join Arrays makes one row from the elements at the same index of each array. */
enum class MergeType { Simple, Formatted }

/**
 * Arguments of Join Arrays, in argument order: the arrays to join (comma separated names), how,
 * the joiner for a simple join, the format for a formatted one (array names in it are replaced by
 * the row's elements), the output array, an optional joiner that makes the output one variable
 * instead, and whether variables inside the elements are replaced too.
 */
class JoinArrayInput(
    @get:TaskerInputField(argNo = 0) var names: String? = null,
    @get:TaskerInputField(argNo = 1) var mergeType: MergeType? = null,
    @get:TaskerInputField(argNo = 2) var joiner: String? = null,
    @get:TaskerInputField(argNo = 3) var format: String? = null,
    @get:TaskerInputField(argNo = 4) var outputArrayName: String? = null,
    @get:TaskerInputField(argNo = 5) var outputArrayJoiner: String? = null,
    @get:TaskerInputField(argNo = 6) var replaceVariablesInArrays: Boolean? = null
) {
    val namesArray: List<String>?
        get() = names?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
}
