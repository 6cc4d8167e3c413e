/*
 * Input method service that lets other code reach the active text field and also commits typed
 * keys itself. Each time an input binds, an InputSender wrapping getCurrentInputConnection is
 * posted on EventBusRx. onKey writes into the current connection. No input view is created, and
 * the remaining keyboard listener callbacks do nothing.
 */
package com.fenvolia.taskerm.keyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.fenvolia.taskerm.rx.EventBusRx;

public final class InputMethodServiceTasker
        extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    @Override
    public void onBindInput() {
        super.onBindInput();
        // A method reference is passed rather than the connection itself, so each call through it
        // returns whichever connection is current at that moment.
        EventBusRx.post(new InputSender(InputMethodServiceTasker.this::getCurrentInputConnection));
    }

    @Override
    public void onUnbindInput() {
        super.onUnbindInput();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // With no connection the key is dropped.
        if (ic == null) {
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                CharSequence selectedText = ic.getSelectedText(0);
                // getSelectedText may return null or an empty sequence, and both count as no
                // selection.
                if (TextUtils.isEmpty(selectedText)) {
                    // no selection, so delete previous character
                    ic.deleteSurroundingText(1, 0);
                } else {
                    // delete the selection
                    ic.commitText("", 1);
                }
                break;
            default:
                // The code is cast to one UTF-16 char, so 97 commits "a".
                char code = (char) primaryCode;
                ic.commitText(String.valueOf(code), 1);
                break;
        }
    }

    @Override
    public View onCreateInputView() {
        // Returning null supplies no view for this input method.
        return null;
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
}
