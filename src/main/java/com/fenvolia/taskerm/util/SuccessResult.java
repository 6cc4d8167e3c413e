/*
 * A plain success result that reports true and prints as "Success".
 */
package com.fenvolia.taskerm.util;

/** A success that carries nothing. */
public class SuccessResult extends SimpleResult {

    @Override
    public boolean getSuccess() {
        return true;
    }

    @Override
    public String toString() {
        return "Success";
    }
}
