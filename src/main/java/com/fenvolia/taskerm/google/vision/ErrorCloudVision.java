/*
 * Wraps an error body holding a code, a message and a status as an ErrorInfo, so callers can show
 * it or read it as one line of text.
 */
package com.fenvolia.taskerm.google.vision;

import android.content.Context;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ErrorInfo;

@Keep
public final class ErrorCloudVision implements ErrorInfo {
    private final Error error;
    private Throwable throwable;

    public ErrorCloudVision(Error error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        this.error = error;
    }

    public final Error getError() {
        return this.error;
    }

    /**
     * Hands this object and the context to the default showError of ErrorInfo, which does the
     * showing.
     */
    public void toToast(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ErrorInfo.DefaultImpls.showError(this, context);
    }

    @Override
    public Throwable getThrowable() {
        return this.throwable;
    }

    @Override
    public String getErrorMessage() {
        // Builds text such as "Quota exceeded (Code 429)" from message and code. A null message or
        // code is appended by StringBuilder as the word null.
        StringBuilder sb = new StringBuilder();
        sb.append(this.error.getMessage());
        sb.append(" (Code ");
        sb.append(this.error.getCode());
        sb.append(")");
        String errorMessage = sb.toString();
        return errorMessage == null ? "Unknown WaveNet Error" : errorMessage;
    }

    /**
     * Every field is nullable, so an error body that lacks some entries still yields an Error.
     */
    @Keep
    public static final class Error {
        private final Integer code;
        private final String message;
        private final String status;

        public Error(Integer code, String message, String status) {
            this.code = code;
            this.message = message;
            this.status = status;
        }

        public final Integer getCode() {
            return this.code;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getStatus() {
            return this.status;
        }
    }
}
