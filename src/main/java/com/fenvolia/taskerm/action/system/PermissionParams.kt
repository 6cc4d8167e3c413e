package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.helper.actions.execute.ActionParams

class PermissionParams(
    var permissionsString: String? = null,
    var promptIfNotSet: String? = null,
) : ActionParams() {
    /**
     * Null gives an empty array instead of failing.
     */
    val permissions get() = permissionsString?.split(permissionSeparator)?.toTypedArray() ?: emptyArray()

    companion object {
        /** Joins the picked permissions in permissionsString; permission names have no commas. */
        const val permissionSeparator = ","
    }

}
