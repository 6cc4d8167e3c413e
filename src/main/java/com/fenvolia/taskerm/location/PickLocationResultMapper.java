/*
 * Converts the generic result of the pick-location action into a TaskResult whose payload is a
 * LocationValue or null.
 */
package com.fenvolia.taskerm.location;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

final class PickLocationResultMapper implements Function {
    public static final PickLocationResultMapper INSTANCE = new PickLocationResultMapper();

    public final TaskResult map(SimpleResult it) {
        TaskResult result;
        if (!it.isSuccess()) {
            // Any failure maps to an unsuccessful TaskResult with null payload and null error.
            result = new TaskResult(false, (Object)null, (ErrorInfo)null);
        } else {
            Object location;
            if (it.isSuccess() && it instanceof TaskResult) {
                TaskResult successResult = (TaskResult)it;
                // A success that is not a TaskResult, or whose payload is not a LocationValue,
                // still maps to success with a null payload.
                location = successResult.getPayload() != null && successResult.getPayload() instanceof LocationValue?successResult.getPayload():null;
            } else {
                location = null;
            }

            result = new TaskResult(true, location, null, 4, null);
        }

        return result;
    }

    @Override
    public Object apply(Object value) {
        return this.map((SimpleResult)value);
    }
}
