/*
 * Contract for an error that offers a message and a Throwable. DefaultImpls.showError displays the
 * message through StringUtils.showMessage.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

public interface ErrorInfo {

    String getErrorMessage();

    Throwable getThrowable();

    public static final class DefaultImpls {
        public static void showError(ErrorInfo errorInfo, Context context) {
            StringUtils.showMessage(errorInfo.getErrorMessage(), context);
        }
    }
}
