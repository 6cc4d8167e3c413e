package com.fenvolia.taskerm.util;

/** Not decided yet: the outcome follows later (e.g. once the user has answered a permission request). */
public class SimpleResultPending extends SimpleResult {

    @Override
    public boolean getSuccess() {
        return false;
    }

    @Override
    public String getErrorMessage() {
        return "Waiting for permissions";
    }
}
