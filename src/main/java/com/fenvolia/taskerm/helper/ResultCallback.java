/*
 * Receives the outcome of a permission request together with the requester that made it.
 */
package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResultError;

public interface ResultCallback extends HelperHolder {
    void onResult(PermissionRequester requester, SimpleResultError result);
}
