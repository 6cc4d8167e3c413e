/*
 * Runs as the system call-screening service. On creation and destruction it registers itself in
 * CallScreeningHelper and clears itself again. For each call to screen, it stores the call details
 * there and fires a call-screening event with the number, the direction and the capability and
 * property text. ScreeningCompanion.respond answers the stored call later by turning an action's
 * options into a CallResponse.
 */
package com.fenvolia.taskerm.call;

import android.content.Context;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.fenvolia.taskerm.action.phone.AllowType;
import com.fenvolia.taskerm.action.phone.InputCallScreening;
import com.fenvolia.taskerm.event.phone.PhoneEvents;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.R;

public final class ServiceCallScreening extends CallScreeningService {
    public static final ScreeningCompanion companion = new ScreeningCompanion();

    @Override
    public void onScreenCall(Call.Details callDetails) {
        // Stored first so that respond can answer this call once the event leads to an action.
        CallScreeningHelper.setCallDetails(callDetails);
        PhoneEvents.triggerCallScreening(this, CallScreeningHelper.getHandleNumber(callDetails), callDetails.getCallDirection() == Call.Details.DIRECTION_INCOMING, Call.Details.capabilitiesToString(callDetails.getCallCapabilities()), Call.Details.propertiesToString(callDetails.getCallProperties()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CallScreeningHelper.setService(this);
    }

    @Override
    public void onDestroy() {
        // Both are cleared so that respond returns a failure instead of answering through a
        // destroyed service.
        CallScreeningHelper.setService(null);
        CallScreeningHelper.setCallDetails(null);
        super.onDestroy();
    }

    public static final class ScreeningCompanion {
        private ScreeningCompanion() {
        }

        /**
         * Returns the no-call failure when no details are stored; otherwise it returns the result
         * from CallScreeningHelper, which also fails when no service is registered.
         */
        public final SimpleResult respond(Context context, final InputCallScreening input) {
            Call.Details callDetails = CallScreeningHelper.getCallDetails();
            if (callDetails != null) {
                SimpleResult result = CallScreeningHelper.respondToCall(callDetails, new Function1<CallScreeningService.CallResponse.Builder, Unit>() {
                    @Override
                    public Unit invoke(CallScreeningService.CallResponse.Builder builder) {
                        // Order matters, because each later option overwrites the disallow flag.
                        // Example: AllowType.Disallow with silence set ends with disallow false
                        // and silence true, and adding skip-log after that sets disallow back to
                        // true.
                        builder.setDisallowCall(input.getAllowType() == AllowType.Disallow);
                        if (input.getReject()) {
                            builder.setDisallowCall(true);
                            builder.setRejectCall(true);
                        }
                        if (input.getSilence()) {
                            builder.setDisallowCall(false);
                            builder.setSilenceCall(true);
                        }
                        if (input.getSkipLog()) {
                            builder.setDisallowCall(true);
                            builder.setSkipCallLog(true);
                        }
                        if (input.getSkipNotification()) {
                            builder.setDisallowCall(true);
                            builder.setSkipNotification(true);
                        }
                        return Unit.INSTANCE;
                    }
                });
                return result;
            }
            return ResultFactory.failure(context.getString(R.string.no_call_present_screening_explanation));
        }
    }
}
