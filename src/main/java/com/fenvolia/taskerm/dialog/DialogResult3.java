/*
 * Holds the outcome of a button dialog: the code of the button that closed it and any typed text.
 * The many getters and is* checks are aliases over those two fields. Each is* check compares the
 * button code with one of the constants below, and a null code counts as cancelled. mapSelected
 * turns a result into a value only when the positive button was pressed.
 */
package com.fenvolia.taskerm.dialog;

import android.os.Message;

import kotlin.jvm.functions.Function1;

/**
 * Outcome of a button dialog: the button that closed it (null or CANCEL when it was dismissed)
 * and the text that was typed, when it had an input box.
 */
public class DialogResult3 implements ConfirmResult {
    /**
     * Button codes compared against button by is(); NEUTRAL is 3, so a Message whose what is 3
     * reads as neutral.
     */
    public static final int CANCEL = 0;
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 2;
    public static final int NEUTRAL = 3;

    private final Integer button;
    private final String text;

    public DialogResult3(Integer button, String text) {
        this.button = button;
        this.text = text;
    }

    public DialogResult3(Integer button, String text, int mask, Object marker) {
        // When bit 2 of mask is set, the text is replaced by null, so DialogResult3(1, "abc", 2,
        // null) keeps button 1 and has no text.
        this(button, (mask & 2) != 0 ? null : text);
    }

    public DialogResult3(Integer button) {
        this(button, null);
    }

    /** The message's what is the button, its obj the typed text. */
    public DialogResult3(Message message) {
        // obj is kept only when it is a CharSequence; for example what=1 with obj "abc" gives a
        // positive result with text "abc", while any other obj gives null text.
        this(message.what, message.obj instanceof CharSequence ? message.obj.toString() : null);
    }

    public Integer getButton() {
        return button;
    }

    public String getText() {
        return text;
    }

    public String getEnteredText() {
        return text;
    }

    public String getInputText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public String getSelected() {
        return text;
    }

    private boolean is(int which) {
        // The null check comes first because comparing a null Integer with an int unboxes it and
        // throws NullPointerException.
        return button != null && button == which;
    }

    public boolean isPositive() {
        return is(POSITIVE);
    }

    public boolean isOk() {
        return isPositive();
    }

    public boolean isAccepted() {
        return isPositive();
    }

    public boolean isConfirmed() {
        return isPositive();
    }

    public boolean isChecked() {
        return isPositive();
    }

    public boolean isSet() {
        return isPositive();
    }

    public boolean isFirstButton() {
        return isPositive();
    }

    public boolean isNegative() {
        return is(NEGATIVE);
    }

    public boolean isRejected() {
        return isNegative();
    }

    public boolean isSecondButton() {
        return isNegative();
    }

    public boolean isNeutral() {
        return is(NEUTRAL);
    }

    public boolean isOtherButtonClicked() {
        return isNeutral();
    }

    public boolean isOptionChecked() {
        return isNeutral();
    }

    public boolean isCancel() {
        // A null button counts as cancelled, so a result with no button code is cancelled and
        // every other is* check returns false.
        return button == null || button == CANCEL;
    }

    public boolean isCancelled() {
        return isCancel();
    }

    public boolean isDismissed() {
        return isCancel();
    }

    /** The mapper's value when the positive button was pressed, otherwise ifNotSelected. */
    public Object mapSelected(Object ifNotSelected, Function1<? super DialogResult3, ?> mapper) {
        // The mapper runs only for a positive result; with button NEGATIVE, ifNotSelected is
        // returned and the mapper is never called.
        return isPositive() ? mapper.invoke(this) : ifNotSelected;
    }

    public static Object mapSelected$default(DialogResult3 result, Object ifNotSelected, Function1 mapper, int mask, Object marker) {
        // Bit 1 of mask replaces ifNotSelected with null before delegating.
        return result.mapSelected((mask & 1) != 0 ? null : ifNotSelected, mapper);
    }

    @Override
    public String toString() {
        return "DialogResult3(button=" + button + ", text=" + text + ")";
    }
}
