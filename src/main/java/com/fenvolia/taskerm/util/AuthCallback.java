/*
 * Routes system biometric prompt callbacks into the shared failure and success reporters, all
 * bound to the same subject. Errors end the wait at once. Failed matches and help messages are
 * recorded as attempts and keep the prompt open until the attempt limit is hit.
 */
package com.fenvolia.taskerm.util;

import android.hardware.biometrics.BiometricPrompt;

import io.reactivex.subjects.SingleSubject;

import net.ixletro.android.taskerm.R;

public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    final FailureReporter failureReporter;
    final SingleSubject subject;
    final StringResourceLookup lookup;
    final SuccessCallback successCallback;

    AuthCallback(FailureReporter failureReporter, SingleSubject subject, StringResourceLookup lookup, SuccessCallback successCallback) {
        super();
        this.failureReporter = failureReporter;
        this.subject = subject;
        this.lookup = lookup;
        this.successCallback = successCallback;
    }


    @Override
    public void onAuthenticationError(int errorCode, CharSequence errorText) {
        // A null error text falls back to the localized word for unknown.
        failureReporter.reportFailure(subject, errorText != null ? errorText.toString() : lookup.getString(R.string.word_unknown), false);

    }

    @Override
    public void onAuthenticationFailed() {
        failureReporter.reportFailure(subject, "Not Recognized", true);

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpText) {
        failureReporter.reportFailure(subject, helpText != null ? helpText.toString() : "Something's wrong with the fingerprint sensor", true);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        // The authentication result object itself is dropped; only the success is recorded.
        successCallback.reportSuccess(subject);
    }
}
