/*
 * Holds the running call-screening service and the details of the call it was last asked to screen
 * in static fields, so code outside the service can answer that call later. A response is built by
 * handing a new CallResponse.Builder to a caller-supplied function and then passing the result to
 * the service. Any throw along the way becomes a failure result instead of escaping.
 */
package com.fenvolia.taskerm.call;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.TaskerLog;

public final class CallScreeningHelper {
    /**
     * Set when a call arrives to be screened and set back to null when the service is destroyed;
     * null means there is no call to answer.
     */
    private static Call.Details callDetails;
    private static ServiceCallScreening service;

    public static final Call.Details getCallDetails() {
        return callDetails;
    }

    public static final SimpleResult respondToCall(Call.Details details, Function1<? super CallScreeningService.CallResponse.Builder, Unit> configure) {
        return sendResponse(details, configure);
    }

    public static final void setCallDetails(Call.Details details) {
        callDetails = details;
    }

    public static final void setService(ServiceCallScreening serviceCallScreening) {
        service = serviceCallScreening;
    }

    public static final String getHandleNumber(Call.Details details) {
        return extractHandle(details);
    }

    private static final SimpleResult sendResponse(Call.Details details, Function1<? super CallScreeningService.CallResponse.Builder, Unit> configure) {
        SimpleResult result;
        ServiceCallScreening serviceCallScreening = service;
        // Without a registered service there is nothing to respond through, so a failure is
        // returned and the builder function is never run.
        if (serviceCallScreening != null) {
            try {
                CallScreeningService.CallResponse.Builder builder = new CallScreeningService.CallResponse.Builder();
                configure.invoke(builder);
                serviceCallScreening.respondToCall(details, builder.build());
                result = new SuccessResult();
            } catch (Throwable e) {
                TaskerLog.error("ServiceCallScreening", "Couldn't handle call", e);
                result = ResultFactory.failure("Couldn't handle call: " + e);
            }
            return result;
        }
        return ResultFactory.failure("Couldn't get call screening service");
    }

    private static final String extractHandle(Call.Details details) {
        Uri handle = details.getHandle();
        // For a handle such as tel:+15551234 this yields +15551234; a call with no handle gives
        // null.
        return handle != null ? handle.getSchemeSpecificPart() : null;
    }
}
