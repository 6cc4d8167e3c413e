/*
 * Bridges the licensing library's callback interface to a reactive stream: each of the three
 * callbacks builds one TaskResult and pushes it to the subject given at construction. Nothing here
 * completes or errors the subject, so subscribers receive one item per callback and the stream
 * stays open.
 */
package com.fenvolia.taskerm.licensing;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.subjects.Subject;

final class LicenseResultPublisher implements com.google.android.vending.licensing.LicenseCheckerCallback {
    private final Subject<TaskResult<LicenseCheckOutcome, MessageError>> publisher;

    public LicenseResultPublisher(Subject<TaskResult<LicenseCheckOutcome, MessageError>> publisher) {
        this.publisher = publisher;
    }

    private final LicenseSuccess createSuccessResult(int reason) {
        return new LicenseSuccess(reason);
    }

    private final LicenseError createErrorResult(int errorCode) {
        return new LicenseError(errorCode);
    }

    @Override
    public void allow(int reason) {
        publisher.onNext(ResultFactory.success(createSuccessResult(reason)));
    }

    @Override
    public void a(int reason, String message) {
        LicenseSuccess result = createSuccessResult(reason);
        // When the library supplies no message, the LicenseSuccess built from the reason provides
        // the error text instead.
        String errorMessage = message == null ? result.getMessage() : message;
        // Carries the outcome as payload but marks the result unsuccessful, so consumers get both
        // the reason code and the message.
        TaskResult dataResponse = new TaskResult(false, result, (ErrorInfo) (new MessageError(errorMessage)));
        publisher.onNext(dataResponse);
    }

    @Override
    public void applicationError(int errorCode) {
        // The payload is the LicenseError, whose getMessage holds the text chosen for its code.
        publisher.onNext(new TaskResult(false, createErrorResult(errorCode), null, 4, null));
    }
}
