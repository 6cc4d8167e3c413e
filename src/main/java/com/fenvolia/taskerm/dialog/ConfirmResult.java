package com.fenvolia.taskerm.dialog;

/** The answer to a question the user confirms or declines. */
public interface ConfirmResult {
    boolean isConfirmed();
}
