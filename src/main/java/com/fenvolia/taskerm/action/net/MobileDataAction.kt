/*
 * Declares Mobile Data as a ToggleAction whose factory makes a MobileDataToggler for each
 * ExecuteService it is given. It swaps in MobileDataToggleEdit as the editor.
 */
package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.action.ToggleAction
import com.fenvolia.taskerm.action.ToggleActionEdit
import com.fenvolia.taskerm.net.MobileDataToggler
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R

/** Mobile Data: turns mobile data on or off through MobileDataToggler; edited with MobileDataToggleEdit. */
class MobileDataAction : ToggleAction(433, 80, R.string.an_mobile_data, "mobile_data", null, { service: ExecuteService -> MobileDataToggler(service) }, 16, null) {
    // Hands the inherited toggleCallback to the custom editor, so both work with the same callback
    // the base class holds.
    override fun createToggleEdit(actionEdit: ActionEdit): ToggleActionEdit = MobileDataToggleEdit(actionEdit, this, toggleCallback)
}
