/*
 * Checked exception that carries a string resource id. describeError formats that resource through
 * ResourceStrings.getString, with the action name as its only argument.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

public final class ActionException extends Exception {

    public final String describeError(Context context, String actionName) {
        return ResourceStrings.getString(this.stringResId, context, new Object[]{actionName});
    }

    public ActionException(int stringResId) {
        super("Error in action");
        this.stringResId = stringResId;
    }

    private final int stringResId;
}
