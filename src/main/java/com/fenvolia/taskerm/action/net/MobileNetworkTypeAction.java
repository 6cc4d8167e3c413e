/*
 * Sets the preferred mobile network type through NetworkModeSetter and waits for it to finish.
 * When the platform supports it, the type is applied to the subscription of the chosen SIM. On
 * Android 10 and later, a failure is turned into an explanatory error message; on older versions
 * it is rethrown.
 */
package com.fenvolia.taskerm.action.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.net.NetworkModeSetter;
import com.fenvolia.taskerm.net.NetworkType;
import com.fenvolia.taskerm.telephony.PhoneAccountLookup;
import com.fenvolia.taskerm.util.ErrorReporter;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class MobileNetworkTypeAction extends TaskerActionExecutor<MobileNetworkTypeInput> {
    @Override
    @TargetApi(22)
    public SimpleResult runAction(MobileNetworkTypeInput input) {
        NetworkType type = input.getType();
        if (type != null) {
            NetworkModeSetter setter = new NetworkModeSetter((Context) getService());
            SubscriptionInfo subscriptionInfo;
            Integer simId;
            // Subscription lookup needs API 22; before that, or when no subscription matches the
            // SIM, simId stays null and 1 is passed instead.
            if (SdkVersion.Companion.isLollipopMr1()
                    && (subscriptionInfo = PhoneAccountLookup.INSTANCE.getSubscriptionInfo((Context) getService(), input.getSimCard())) != null) {
                simId = subscriptionInfo.getSubscriptionId();
            } else {
                simId = null;
            }
            try {
                // blockingGet makes the runner wait for the mode change; a failed result is
                // returned as is.
                SimpleResult result = setter.changeNetworkMode(type, simId != null ? simId.intValue() : 1).blockingGet();
                if (result.isSuccess()) {
                    result = new TaskResult(true, new ReflectUtils(null), null);
                }
                return result;
            } catch (Throwable t) {
                // On API 29 and later the throwable is turned into a readable error that joins its
                // cause messages; otherwise it propagates to the caller.
                if (SdkVersion.Companion.isQAndApi29OrLater((Context) getService())) {
                    return ResultFactory.error("Unfortunately Google disabled this feature for apps that target Android 10 and above (" + t.getClass().getSimpleName() + "). " + "Check here for more info: https://docs.example/userguide/en/target_api.html.\n\n" + "Error details:" + ErrorReporter.joinCauseMessages(t));
                }
                throw t;
            }
        }
        // A null type is reported without touching the network settings.
        return ResultFactory.error("No mobile network type received from input");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public MobileNetworkTypeAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<MobileNetworkTypeInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }
}
