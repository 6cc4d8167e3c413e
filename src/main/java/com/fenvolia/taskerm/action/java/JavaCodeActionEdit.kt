/*
 * Backs the edit screen of a Java code action: typing in arg 1 refreshes arg 2, arg 2 stays
 * enabled only while arg 1 has text, and arg 0 gets a browse action that can fill in generated
 * code. The browse action builds a prompt from the current code, then branches on
 * none(actionEdit): when it returns a value, an input dialog collects a plain-language request and
 * AiHelper.generateCode turns request plus prompt into code; otherwise a message dialog offers to
 * open AiSettings or copy the prompt. The action's Single ends with an empty string whenever no
 * code is produced.
 */
package com.fenvolia.taskerm.action.java

import android.content.Intent
import com.fenvolia.oldtaskercompat.ai.AiHelper
import com.fenvolia.oldtaskercompat.ai.ContextUtilsKt.none
import com.fenvolia.oldtaskercompat.ai.settings.AiSettings
import com.fenvolia.taskerm.coroutines.await
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.dialog.ProgressDialogHelper
import com.fenvolia.taskerm.helper.ActionEditHelper2
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.getStringWithArgs
import com.fenvolia.taskerm.coroutines.singleFromBlock
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.util.StringUtils
import io.reactivex.Single
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.R

class JavaCodeActionEdit(actionEdit: ActionEdit, actionBase: ActionBase<JavaCodeParams, *, *>) :
    ActionEditHelper<JavaCodeParams>(
        actionEdit,
        actionBase
    ) {
    /**
     * Any change to arg 1 calls refreshArgs(2), so arg 2 is refreshed each time arg 1 is edited,
     * which pairs with the blank check in isArgEnabled.
     */
    override fun getArgActions(): MutableMap<Int, Function1<String, Unit>> {
            return mutableMapOf<Int, Function1<String, Unit>>(1 to {
                refreshArgs(2)
            })
        }

    override fun isArgEnabled(i: Int): Boolean {
        // Index 2 is enabled only while arg 1 holds non-blank text. Every other
        // index reports true.
        return i != 2 || !StringUtils.isBlank(
            getText(1)
        )
    }

    /**
     * Ignores its index argument and emits the text meant for the field, or "" when the user
     * cancels, copies instructions or nothing is generated.
     */
    inner class CodeBrowser : Function1<Int, Single<String>> {
        override fun invoke(p1: Int): Single<String> {
            // A null code field becomes "" so buildPrompt always receives a trimmed, non-null
            // string.
            val javaCode = getInput().javaCode?.trim() ?: ""
            val message = javaCode.buildPrompt()
            // Deferred so the prompt is copied to the clipboard only when the neutral button is
            // pressed, in either branch below.
            val showMessage = {
                ContextUtils.copyToClipboard(
                    actionEdit,
                    message
                )
            }
            // Runs the dialog flow as a coroutine on the helper's coroutine context and hands the
            // block's final string to the returned Single.
            return singleFromBlock(actionEdit.helper.coroutineContext) {
                val aiProvider = none(actionEdit)
                if (aiProvider != null) {
                    // The progress dialog wraps both the awaited input dialog and the generateCode
                    // call.
                    ProgressDialogHelper.runWithProgress(
                        actionEdit,
                        R.string.generating_code
                    ) {
                        // The neutral button of this dialog is labelled with the
                        // copy-system-instructions string, which the isNeutral check below relies
                        // on.
                        await(
                            DialogHelper.inputText(
                                actionEdit,
                                getStringWithArgs(R.string.an_java_code, actionEdit),
                                "",
                                R.string.copy_system_instructions,
                                true,
                                getStringWithArgs(
                                    R.string.write_natural_language_java_code_prompt,
                                    actionEdit
                                ),
                                16
                            )
                        ).let {
                            // Neutral copies the prompt and emits "" rather than generating
                            // anything.
                            if (it.isNeutral) {
                                showMessage()
                                ""
                            } else {
                                // An empty entry turns into null and skips the AI call, yielding
                                // "".
                                val textToWatch = StringUtils.nullIfEmpty(
                                    it.text
                                )
                                if (textToWatch != null)
                                    // A null result from generateCode is mapped to "" so the
                                    // Single never emits null.
                                    AiHelper.generateCode(actionEdit, textToWatch, message).let { it ?: "" }
                                else ""
                            }
                        }
                    }
                } else {
                    // Without a value from none(actionEdit), the user only gets a message dialog,
                    // and this branch always emits "".
                    val returnFromDialog = await(
                        DialogHelper.message(
                            actionEdit,
                            R.string.an_java_code,
                            R.string.to_use_ai_enter_provider,
                            R.string.copy_system_instructions
                        )
                    )
                    // Positive opens AiSettings for result with request code 33 and
                    // EXTRA_JUST_CONFIGURING set to true.
                    if (returnFromDialog.isPositive) {
                        val aiIntent = Intent(actionEdit, AiSettings::class.java)
                        aiIntent.putExtra("EXTRA_JUST_CONFIGURING", true)
                        actionEdit.launchForResult(
                            aiIntent,
                            33
                        )
                    }
                    if (returnFromDialog.isNeutral) {
                        showMessage()
                    }
                    ""
                }
            }
        }
    }

    /**
     * One input entry, bound to arg 0, uses CodeBrowser as its action.
     */
    override fun buildInputs(): Array<ActionEditHelper2.ActionEntry> {
        return arrayOf(
            ActionEditHelper2.ActionEntry(
                0,
                action = CodeBrowser()
            )
        )
    }
}
