/*
 * Wraps an InputConnection, which it fetches anew from a getter on each access, to read editor
 * text and to send key presses, committed text, selections and composing-region edits. The send
 * methods return false when there is no connection. The companion's performKeyboardAction runs a
 * block against an InputSender on a background Single. It switches the system keyboard to
 * InputMethodServiceTasker when that keyboard is not current, waits for an InputSender on the
 * event bus, makes up to five attempts, and can restore the previous keyboard afterwards. Two
 * static fields, previousKeyboardId and previousInputSender, carry state between calls so that a
 * later call can reuse a live session.
 */
package com.fenvolia.taskerm.keyboard

import android.content.ComponentName
import android.content.Context
import android.os.SystemClock
import android.view.KeyEvent
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import com.fenvolia.taskerm.clipboard.ClipboardGetter
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.findRegex
import com.fenvolia.taskerm.util.runSafelyDefaultValue
import com.fenvolia.taskerm.util.sleepMillis
import com.fenvolia.taskerm.util.sleepSeconds
import io.reactivex.Observable
import io.reactivex.Single
import net.ixletro.android.taskerm.TaskerLog
import java.util.concurrent.TimeUnit

internal class InputSender(private val inputConnectionGetter: () -> InputConnection?) {
    /**
     * The getter runs on every access, so successive calls inside one method, such as
     * beginBatchEdit and endBatchEdit, may reach different connections or null.
     */
    private val inputConnection: InputConnection?
        get() = inputConnectionGetter()

    fun hasInputConnection() = runSafelyDefaultValue { inputConnection != null } ?: false

    // --- Input reading methods ---

    private fun CharSequence?.safeToString() = (this?.toString()).orEmpty()

    /**
     * The request uses default fields and flags 0. A missing connection or missing text gives an
     * empty string.
     */
    fun getFullText(): String {
        return inputConnection
            ?.getExtractedText(ExtractedTextRequest(), 0)
            ?.text
            .safeToString()
    }

    fun getSelectedText(): String {
        return inputConnection
            ?.getSelectedText(0)
            .safeToString()
    }

    /**
     * Int.MAX_VALUE asks for all text before the cursor, while the text after the cursor is capped
     * at 10000 characters.
     */
    fun getTextBeforeCursor(): String {
        return inputConnection
            ?.getTextBeforeCursor(Int.MAX_VALUE, 0)
            .safeToString()
    }

    fun getTextAfterCursor(): String {
        return inputConnection
            ?.getTextAfterCursor(10000, 0)
            .safeToString()
    }

    // --- Input sending methods ---

    fun sendKeyPress(keyCode: Int, vararg modifiers: KeyModifier): Boolean {
        // ORs each modifier's metaState, and a null counts as 0. For example, modifiers with
        // states 1 and 2 give 3.
        val metaState = modifiers.fold(0) { acc, mod -> acc or (mod.metaState ?: 0) }
        // Stops only when the down event is explicitly rejected. With no connection the comparison
        // is false, so execution continues and the up event's `?: false` returns false.
        if (inputConnection?.sendKeyEvent(createKeyEvent(KeyEvent.ACTION_DOWN, keyCode, metaState)) == false) return false
        // The Long modifier holds the key down for one second between down and up.
        if (modifiers.contains(KeyModifier.Long)) sleepSeconds(1)
        return inputConnection?.sendKeyEvent(createKeyEvent(KeyEvent.ACTION_UP, keyCode, metaState)) ?: false
    }

    fun commitText(text: String): Boolean {
        // A newCursorPosition of 1 places the cursor after the committed text.
        return inputConnection?.commitText(text, 1) ?: false
    }

    /**
     * The batch groups region, replacement and finish into one edit. This returns false when
     * composingText is not found.
     */
    fun replaceComposingText(newText: String, composingText: String? = null): Boolean {
        // When composingText is null, the whole text is requested as the composing region, so
        // newText replaces all of it.
        inputConnection?.beginBatchEdit()
        if (composingText == null) {
            inputConnection?.setComposingRegion(0, Int.MAX_VALUE)
        } else if (!setComposingRegionToText(composingText)) {
            // The batch opened above has to be closed before the early return when the text is not
            // found.
            inputConnection?.endBatchEdit()
            return false
        }
        inputConnection?.setComposingText(newText, 1)
        inputConnection?.finishComposingText()
        inputConnection?.endBatchEdit()
        return true
    }

    /**
     * Clamps into 0..length. With a length of 10, -3 gives 0 and 15 gives 10. Each call rereads
     * the full text, so setSelection reads it twice.
     */
    private fun clampToTextLength(position: Int): Int {
        if (position < 0) return 0
        val textLength = getFullText().length
        if (position > textLength) return textLength
        return position
    }

    fun setSelection(startIndex: Int, endIndex: Int): Boolean {
        return inputConnection?.setSelection(
            clampToTextLength(startIndex),
            clampToTextLength(endIndex)
        ) ?: false
    }

    /**
     * Int.MAX_VALUE is clamped down to the text length.
     */
    fun selectAll(): Boolean = setSelection(0, Int.MAX_VALUE)

    fun selectText(textToSelect: String): Boolean =
        selectFirstMatch(textToSelect) { start, end -> setSelection(start, end) }

    fun selectRegex(regex: String): Boolean =
        selectRegexMatch(regex) { start, end -> setSelection(start, end) }

    fun setComposingRegionToText(textToComposeOn: String): Boolean =
        selectFirstMatch(textToComposeOn) { start, end ->
            inputConnection?.setComposingRegion(start, end) ?: false
        }

    /**
     * Only the first occurrence is used, and the end index is exclusive. For "hello world" and
     * "world", start is 6 and end is 11.
     */
    private fun selectFirstMatch(text: String, block: (Int, Int) -> Boolean): Boolean {
        val start = getFullText().indexOf(text)
        if (start < 0) return false
        val end = start + text.length
        return block(start, end)
    }

    /**
     * range.last is inclusive, so adding 1 gives an exclusive end. A match over 2..4 becomes (2,
     * 5). No match returns false.
     */
    private fun selectRegexMatch(regex: String, block: (Int, Int) -> Boolean): Boolean {
        val matchResult = findRegex(getFullText(), regex) ?: return false
        val range = matchResult.range
        return block(range.first, range.last + 1)
    }

    /**
     * Deletes the first occurrence by making it the composing region and replacing it with "".
     * Returns false when it is not found.
     */
    fun deleteText(textToDelete: String): Boolean {
        return replaceComposingText("", textToDelete)
    }

    /**
     * With no composingText, the entire text becomes the composing region and is replaced with "".
     */
    fun clearComposingText(): Boolean {
        return replaceComposingText("")
    }

    fun setCursorPosition(position: Int): Boolean {
        return setSelection(position, position)
    }

    fun performEditorAction(actionCode: Int): Boolean {
        return inputConnection?.performEditorAction(actionCode) ?: false
    }

    fun performContextMenuAction(id: Int): Boolean {
        return inputConnection?.performContextMenuAction(id) ?: false
    }

    /**
     * The timestamped constructor is needed to carry metaState. Down time and event time are both
     * set to now.
     */
    private fun createKeyEvent(action: Int, keyCode: Int, metaState: Int?): KeyEvent {
        if (metaState == null)
            return KeyEvent(action, keyCode)

        val now = SystemClock.uptimeMillis()
        return KeyEvent(now, now, action, keyCode, 0, metaState)
    }

    companion object {
        /**
         * These fields are static, so they are shared by every call of performKeyboardAction.
         */
        private var previousKeyboardId: String? = null
        private var previousInputSender: InputSender? = null

        /**
         * The flattened component name of this app's input method service, compared against the
         * current keyboard id.
         */
        private fun getComponentName(context: Context) =
            ComponentName(
                context,
                InputMethodServiceTasker::class.java
            ).flattenToString()

        /**
         * Each text names a single KeyModifier and must match exactly. A null or unknown name
         * gives an empty array.
         */
        fun parseModifiers(texts: String?): Array<KeyModifier> =
            texts?.let {
                try {
                    arrayOf(KeyModifier.valueOf(it))
                } catch (e: Exception) {
                    arrayOf<KeyModifier>()
                }
            } ?: arrayOf()

        fun performKeyboardAction(
            context: Context,
            timeout: Long,
            restoreKeyboard: Boolean,
            block: InputSender.() -> Boolean
        ): Single<Boolean> {
            return fromCallableInBackground {
                // Read before the loop so the finally block below has values to restore even if
                // the first attempt fails early.
                var currentKeyboardId: String? = ContextUtils.getCurrentKeyboard(context)
                var keyboardSettingsId: Int? = ContextUtils.getCurrentKeyboardId(context)
                var tries = 0
                // Up to 5 attempts; false if none of them succeeded
                fun tryKeyboardAction(): Boolean {
                    while (true) {
                        // tries persists across loop iterations, so the limit is five attempts per
                        // call.
                        if (tries >= 5) return false
                        try {
                            currentKeyboardId = ContextUtils.getCurrentKeyboard(context) ?: throw KeyboardInputException("Couldn't get current Keyboard")
                            keyboardSettingsId = ContextUtils.getCurrentKeyboardId(context)
                            // Wait a few seconds while a keyboard switch is still going on
                            var waits = 0
                            while (waits < 5 && ClipboardGetter.isKeyboardSwitching()) {
                                sleepSeconds(1)
                                waits++
                            }
                            val keyboardId = getComponentName(context)
                            val reusingKeyboard = currentKeyboardId == keyboardId
                            // When no live earlier session exists, the keyboard now in use is
                            // remembered as the one to go back to.
                            if (previousInputSender?.hasInputConnection() != true) {
                                previousKeyboardId = currentKeyboardId
                            }
                            // When this app's keyboard is already current, currentKeyboardId is
                            // replaced by what getKeyboardSettingsId returns for the remembered
                            // keyboard, and that value is what restoreKeyboard later receives. A
                            // null aborts this attempt.
                            if (reusingKeyboard) {
                                currentKeyboardId =
                                    ContextUtils.getKeyboardSettingsId(context, previousKeyboardId)
                                        ?: throw KeyboardInputException("Couldn't find user keyboard settings. Please set your keyboard in Android Settings to something other than Tasker.")
                            } else {
                                previousKeyboardId = currentKeyboardId
                            }
                            val inputSender = if (!reusingKeyboard) {
                                ContextUtils.setCurrentKeyboard(context, keyboardId)

                                // Takes the first InputSender published after the switch, caches
                                // that single result and fails after timeout milliseconds.
                                @Suppress("UNCHECKED_CAST")
                                val getInputSender = (EventBusRx.publisher4
                                    .filter { it is InputSender } as Observable<InputSender>)
                                    .firstOrError()
                                    .cache()
                                    .timeout(timeout, TimeUnit.MILLISECONDS)

                                // Starts the cached source once and ignores its errors. The
                                // blockingGet below waits on the same cached result and rethrows a
                                // timeout, which the catch turns into a retry.
                                getInputSender
                                    .subscribe({}, {})

                                getInputSender
                                    .blockingGet()
                                    .also {
                                        previousInputSender = it
                                    }
                            } else {
                                // Reuse needs an InputSender from an earlier switch; without one
                                // the attempt fails and is retried.
                                previousInputSender ?: throw KeyboardInputException("Couldn't connect with previous keyboard session")
                            }
                            // The block's own result is returned as is, so a false from the block
                            // ends the loop without a retry.
                            return inputSender.block()
                        } catch (e: Throwable) {
                            TaskerLog.log(
                                "InputMethodServiceTasker",
                                "Couldn't do keyboard action. Maybe another app stole keyboard? Current keyboard: ${ContextUtils.getCurrentKeyboard(
                                    context
                                )}. Trying again"
                            )
                            // After a failure, restores the keyboard with this attempt's ids and
                            // waits one second before the next try.
                            ContextUtils.restoreKeyboard(context, currentKeyboardId, keyboardSettingsId)
                            sleepMillis(1000)
                            tries++
                        }
                    }
                }
                try {
                    // tryKeyboardAction returns false only after five failed attempts, and the
                    // resulting exception makes the Single fail.
                    if (!tryKeyboardAction()) throw KeyboardInputException("Couldn't perform keyboard action")
                } finally {
                    // The finally block restores the keyboard on both success and failure when
                    // requested, then pauses 500 ms.
                    if (restoreKeyboard) {
                        ContextUtils.restoreKeyboard(context, currentKeyboardId, keyboardSettingsId)
                        Thread.sleep(500)
                    }
                }
                true
            }
        }
    }
}

/** One step the app's keyboard performs through an InputSender. */
internal abstract class InputAction {
    /** Performs the step; true when it worked. */
    abstract fun evaluate(inputSender: InputSender): Boolean
}
