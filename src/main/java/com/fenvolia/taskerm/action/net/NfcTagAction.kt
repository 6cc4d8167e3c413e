/*
 * Optionally writes data to an NFC tag through a lazily created NfcController, then reports the
 * controller's current tag as an OutputNFCTag with its ids, payload, tech types and presence.
 */
package com.fenvolia.taskerm.action.net

import android.annotation.TargetApi
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.nfc.NfcController
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.TaskResult
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

@TargetApi(28)
class NfcTagAction(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<NfcTagInput, *, *>) : TaskerActionExecutor<NfcTagInput>(service, action, taskVars, actionBase) {
    private val nfcTasker by lazy { NfcController(service) }
    override fun runAction(input: NfcTagInput): SimpleResult {
        try {
            val write = input.write
            // A null or empty write value skips writing, so the action only reads.
            if (!write.isNullOrEmpty()) {
                // Blocks until the write finishes; any exception is returned as an error result
                // and the tag is not read.
                nfcTasker.writeTag(write, input.writeTypeEnum).blockingAwait()
            }
        } catch (e: Exception) {
            return SimpleResultError(e)
        }

        // With no known tag, every field is null and isPresent is false, but the result is still a
        // success.
        val tag = nfcTasker.tagTasker?.tag
        val isPresent = tag?.isPresent ?: false
        val output = OutputNFCTag(
                tag?.getIdString(),
                tag?.getIdStringWithColons(),
                tag?.getPayload(),
                tag?.getTechTypes()?.toTypedArray(),
                isPresent
        )
        return TaskResult(true, output, null)
    }
}
