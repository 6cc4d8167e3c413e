/*
 * Carries the two text arguments of a permission action and splits the first into permission
 * names.
 */
package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.helper.actions.execute.ActionParams
import com.fenvolia.taskerm.inputoutput.TaskerInputField

class PermissionParams(
    @get:TaskerInputField(argNo = 0) var permissionsString: String? = null,
    @get:TaskerInputField(argNo = 1) var promptIfNotSet: String? = null,
) : ActionParams() {
    /**
     * Null gives an empty array; "a,b" gives ["a","b"] and "" gives [""].
     */
    val permissions get() = permissionsString?.split(permissionSeparator)?.toTypedArray() ?: emptyArray()

    companion object {
        /** Joins the picked permissions in permissionsString; permission names have no commas. */
        const val permissionSeparator = ","
    }

}
