/*
 * Watches managed-profile availability broadcasts and, on each one, posts the state code through
 * the base StateMonitor. startMonitoring builds a receiver for the available and unavailable
 * actions, keeps it in the receiver field and registers it through ContextUtils. stopMonitoring
 * unregisters that stored receiver and clears the field, so each stop must follow a start.
 * isTriggered accepts every call, so whether the state holds is left to the checker.
 */
package com.fenvolia.taskerm.state.system;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fenvolia.taskerm.state.StateMonitor;
import com.fenvolia.taskerm.util.ContextUtils;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.StateContext;

@TargetApi(Build.VERSION_CODES.P)
public final class StateMonitorWorkProfile extends StateMonitor<WorkProfileValue> {

    /**
     * Set only while monitoring is running: null before startMonitoring and again after
     * stopMonitoring.
     */
    private BroadcastReceiver receiver;

    private final StateWorkProfile stateWorkProfile;

    private final boolean registered;

    /**
     * Static bridge that the anonymous receiver calls; it posts the state code for the given
     * monitor, using the captured service.
     */
    public static final void refresh(StateMonitorWorkProfile stateMonitorWorkProfile,
                                     MonitorService monitorService) {
        stateMonitorWorkProfile.postStateCode(monitorService);
    }

    public StateMonitorWorkProfile(StateWorkProfile stateWorkProfile) {
        super("WorkProfile", stateWorkProfile);
        this.stateWorkProfile = stateWorkProfile;
        this.registered = (receiver != null);
    }

    @Override
    public boolean startMonitoring(MonitorService monitorService) {
        final MonitorService service = monitorService;
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StateMonitorWorkProfile.refresh(StateMonitorWorkProfile.this, service);
            }
        };
        // Stored before registering so that stopMonitoring unregisters this same instance and no
        // other.
        this.receiver = broadcastReceiver;
        IntentFilter filter = new IntentFilter();
        // The receiver reacts to both actions the same way; telling available from unavailable is
        // left to the checker.
        filter.addAction("android.intent.action.MANAGED_PROFILE_AVAILABLE");
        filter.addAction("android.intent.action.MANAGED_PROFILE_UNAVAILABLE");
        ContextUtils.registerReceiver(service, broadcastReceiver, filter, false, 4, null);
        return true;
    }

    @Override
    public void stopMonitoring(MonitorService monitorService) {
        // Uses the same "WorkProfile" name that the constructor gave to the base monitor.
        monitorService.unregisterMonitorReceiver(this.receiver, "WorkProfile");
        this.receiver = null;
    }

    @Override
    public boolean isTriggered(MonitorService monitorService, ProjectScene profile,
                               StateContext state, WorkProfileValue input) {
        // Always true, whatever the profile, state or value.
        return true;
    }
}
