package com.fenvolia.taskerm.action.variable

/** How Join Arrays makes one row from the elements at the same index of each array. */
enum class MergeType { Simple, Formatted }

/**
 * Arguments of Join Arrays, in argument order: the arrays to join (comma separated names), how,
 * the joiner for a simple join, the format for a formatted one (array names in it are replaced by
 * the row's elements), the output array, an optional joiner that makes the output one variable
 * instead, and whether variables inside the elements are replaced too.
 */
class JoinArrayInput(
    var names: String? = null,
    var mergeType: MergeType? = null,
    var joiner: String? = null,
    var format: String? = null,
    var outputArrayName: String? = null,
    var outputArrayJoiner: String? = null,
    var replaceVariablesInArrays: Boolean? = null
) {
    val namesArray: List<String>?
        get() = names?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
}
