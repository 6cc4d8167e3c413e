/*
 * Represents an HTTP failure whose error body was parsed. It carries the status code and the
 * message taken from that body, with the original exception as its cause. Its own message joins
 * the custom message with the original's message through ProfileVariable.combineMessages. equals
 * and hashCode compare the code, custom message and original exception together, so instances
 * behave like values.
 */
package com.fenvolia.taskerm.retrofit;

import kotlin.jvm.internal.Intrinsics;

public final class HandledApiException extends RuntimeException {

    private final int code;
    private final String customMessage;

    private final Throwable original;


    public HandledApiException(int code, String customMessage, Throwable original) {
        // original must be non-null here, because its message is read before any field is set.
        super(ProfileVariable.combineMessages(customMessage, original.getMessage()), original);
        this.code = code;
        this.customMessage = customMessage;
        this.original = original;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getCustomMessage() {
        return this.customMessage;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof HandledApiException) {
                HandledApiException that = (HandledApiException)other;
                // Compares the original exceptions with their own equals, so two wrappers are
                // equal only if they wrap equal originals.
                if(this.code == that.code && Intrinsics.areEqual((Object) this.customMessage, (Object) that.customMessage) && Intrinsics.areEqual(this.original, that.original)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The result is (code * 31 + hash(customMessage)) * 31 + hash(original), and a null field
        // adds 0.
        int result = this.code * 31;
        String message = this.customMessage;
        result = (result + (message != null?message.hashCode():0)) * 31;
        Throwable originalError = this.original;
        return result + (originalError != null?originalError.hashCode():0);
    }

    public String toString() {
        return "ExceptionHandledRetrofit(code=" + this.code + ", customMessage=" + this.customMessage + ", original=" + this.original + ")";
    }
}
