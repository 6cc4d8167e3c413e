/*
 * Holds the parameters of an admin action as nullable mutable fields, with the output type
 * defaulting to OutputActionAdmin.
 */
package com.fenvolia.taskerm.action.system

import com.fenvolia.taskerm.helper.actions.execute.ActionParams
import com.fenvolia.taskerm.util.AppBasic

class AdminActionParams(
    var action: AdminAction? = null,
    var apps: Array<AppBasic>? = null,
    var function: String? = null,
    var enable: Boolean? = null,
    var userRestrictions: String? = null,
    var permission: String? = null,
    var outputClass: Class<OutputActionAdmin>? = OutputActionAdmin::class.java,
) : ActionParams() {
    /**
     * Gives one entry per line; null gives an empty array, and an empty string gives one empty
     * entry.
     */
    val userRestrictionsArray get() = userRestrictions?.split("\n")?.toTypedArray() ?: emptyArray()
}
