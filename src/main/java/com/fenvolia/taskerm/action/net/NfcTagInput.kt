package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.nfc.NfcType

/** Arguments of NFC Tag, in argument order: (after the output variables) the payload to write (nothing is written when empty) and its type. */
class NfcTagInput(
    @get:TaskerInputField(argNo = 1) var write: String? = null,
    @get:TaskerInputField(argNo = 2) var writeType: NfcType? = null
) {
    val writeTypeEnum: NfcType get() = writeType ?: NfcType.Text
}
