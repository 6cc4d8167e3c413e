/*
 * Registers NFC Tag. Argument 0 is the output variables entry, so NfcTagInput's fields begin at
 * argNo 1 (payload) and 2 (payload type). NfcPayloadEdit edits them and NfcTagAction runs the
 * action.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** NFC Tag: writes a payload to the last scanned tag (NfcTagAction) and outputs the tag's details. */
class NfcAction : ActionBase<NfcTagInput, NfcPayloadEdit, NfcTagAction>(ActionSpec(
    950, R.string.an_nfc_tag, 80, 0, "nfc_tag",
    5, R.string.pl_output_variables, "", 1, 0,
    1, R.string.payload, "t:1:?", 1, 0,
    0, R.string.payload_type, "", 0, 0
)) {
    /**
     * An unset payload type reads as Text through writeTypeEnum.
     */
    override fun createInput() = NfcTagInput()

    /**
     * A new NfcPayloadEdit is made for each ActionEdit.
     */
    override fun createEdit(edit: ActionEdit) = NfcPayloadEdit(edit, this)

    /**
     * A new executor is made for each run.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        NfcTagAction(service, action, taskVars, this)
}
