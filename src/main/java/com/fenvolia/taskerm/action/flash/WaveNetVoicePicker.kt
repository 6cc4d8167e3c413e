/*
 * Lets the user pick a WaveNet voice for the speak action through button code 1, and stores the
 * chosen voice name as argument 1. A click runs fetchVoices in a background block, which gets an
 * API key, fetches the voice list behind a progress dialog and shows it in a list dialog, waiting
 * on each step with blockingGet. A failed request can restart fetchVoices to ask for a new key.
 */
package com.fenvolia.taskerm.action.flash

import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.dialog.BaseListDialog
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.genericaction.GenericActionActivityInsertGoogleApiKey
import com.fenvolia.taskerm.helper.HelperActivityActionEdit
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs
import com.fenvolia.taskerm.rx.runInBackground
import com.fenvolia.taskerm.tts.wavenet.Voice
import com.fenvolia.taskerm.tts.wavenet.VoiceListRequest
import com.fenvolia.taskerm.util.isAnyOf
import com.fenvolia.taskerm.util.StringUtils
import com.fenvolia.taskerm.util.TaskResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.TipHelper

class WaveNetVoicePicker(actionEdit: ActionEdit, actionBase: ActionBase<SayWavenetArgs, *, *>) :
    ActionEditHelper<SayWavenetArgs>(actionEdit, actionBase) {
    override fun hasButton(code: Int): Boolean {
        return code.isAnyOf(1)
    }

    override fun configure(configurable: TaskerAction) {
        super.configure(configurable)
        TipHelper.showTip(actionEdit, R.string.tip_google_api_key)
    }

    override fun onButtonClicked(
        args: IndexedHasArgs<TaskerAction>,
        helperActivityActionEdit: HelperActivityActionEdit<*, *, *, *, *>,
        input: SayWavenetArgs
    ) {
        runInBackground {
            fun fetchVoices(reEnteringKey: Boolean) {
                // A stored key is used unless it is empty or the user asked to re-enter it.
                var apiKey = input.getApiKey(actionEdit).takeIf { !it.isNullOrEmpty() && !reEnteringKey }
                if(apiKey == null) {
                    // If the key prompt gives no TaskResult or a null payload, the fetch stops
                    // silently.
                    apiKey = (GenericActionActivityInsertGoogleApiKey().run(actionEdit).blockingGet() as? TaskResult<*, *>)?.payload as String? ?: return
                }
                val progressDialog = ProgressDialog.show(actionEdit, R.string.dc_getting_voices)
                try {
                    val response = VoiceListRequest(apiKey).getVoices().blockingGet()
                    // A failure without an error object falls through and is judged by its
                    // payload.
                    if (!response.success) {
                        val error = response.error
                        if (error != null) {
                            val errorDialog = DialogHelper.showOkCancel(actionEdit, R.string.word_error, "${error.errorMessage}.\n\nWant to re-enter your API Key?").blockingGet()
                            if(errorDialog.isPositive)
                                // Runs inside this try, so this call's progress dialog stays up
                                // until the retry returns.
                                fetchVoices(reEnteringKey = true)
                            return
                        }
                    }
                    // Joins each payload entry's voices into one list; e.g. entries with 3 and 2
                    // voices give 5.
                    val voices = response.payload?.map { it.voices }?.toTypedArray()?.flatten()
                    if (voices == null) {
                        StringUtils.toast("Couldn't get voices", actionEdit)
                        return
                    }
                    // A cancelled pick leaves selectedItem null, so argument 1 is not changed.
                    BaseListDialog(actionEdit, R.string.pl_voice, voices, true).run<Voice>().blockingGet().selectedItem
                        ?.name?.let<String, Unit> {
                            setActionValue(1, it)
                        }
                }
                finally {
                    progressDialog.dismiss()
                }
            }
            fetchVoices(false)
        }
    }
}
