/*
 * Describes a favorite action by its code and an optional label, reading its name, id, resource
 * and display name from ActionSpecs. For codes in actionsThatAcceptSearchTerms the label shows in
 * the display name and counts toward equality and hash; for other codes only the code matters, so
 * two favorites with different labels are equal.
 */
package com.fenvolia.taskerm.settings

import com.fenvolia.taskerm.action.actionsThatAcceptSearchTerms
import net.ixletro.android.taskerm.ActionSpecs

class FavoriteAction(
    val code: Int,
    val label: String?
) {
    val actionName: String
        get() = ActionSpecs.getActionNameByCode(code)
    val actionId: Int?
        get() = ActionSpecs.getActionIdByCode(code)
    val actionResource: Int?
        get() = actionId?.let {
            ActionSpecs.getResourceById(it)
        }

    fun isSpecial(): Boolean = code in actionsThatAcceptSearchTerms
    val displayName: String
        get() {
            val actionName = ActionSpecs.getDisplayNameByCode(code)
            // With label "foo" and display name "Bar", a special action shows "foo (Bar)"; a null
            // label falls back to "Bar".
            return if (isSpecial()) {
                label?.let {
                    "$it ($actionName)"
                } ?: actionName
            } else {
                actionName
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FavoriteAction

        if (code != other.code) return false
        // The label is compared only for special codes, matching hashCode, which mixes in the
        // label under the same condition.
        if (isSpecial() && label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        if (isSpecial()) {
            result = 31 * result + (label?.hashCode() ?: 0)
        }
        return result
    }
}
