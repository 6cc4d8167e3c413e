/*
 * Runs Wi-Fi scans and switches Wi-Fi on and off. A scan registers a fresh receiver, starts the
 * system scan and returns a Single that completes when the results broadcast arrives. Toggling
 * sets the Wi-Fi state through ContextUtils and reads it back the same way, with waiting handled
 * by ToggleController's shared toggle logic.
 */
package com.fenvolia.taskerm.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ToggleController;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.TaskerAction;

public final class WifiScanAction implements ToggleController {
    private Context context;
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WifiScanAction.class), "wifiManager", "getWifiManager()Landroid/net/wifi/WifiManager;"))};

    /**
     * Lazy, so the WifiManager is fetched from the application context on first use, after the
     * constructor has set context.
     */
    private final Lazy<WifiManager> wifiManager = LazyKt.lazy(() -> (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));

    public WifiScanAction(Context context) {
        this.context = context;
    }

    public final WifiManager getWifiManager() {
        return this.wifiManager.getValue();
    }

    /** Starts a Wi-Fi scan; the Single gets the results once the system reports them to a ScanResultsReceiver. */
    public final Single<List<ScanResult>> scan() {
        // Each call builds its own receiver and subject; the fields must be set before
        // registration because the broadcast may arrive as soon as the receiver is registered.
        ScanResultsReceiver receiver = new ScanResultsReceiver();
        receiver.wifiAction = this;
        receiver.wifiManager = getWifiManager();
        receiver.subject = SingleSubject.create();
        ContextUtils.registerReceiver(this.context, receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), false);
        // The scan starts only after registration, so its results broadcast can't arrive before
        // anyone is listening.
        getWifiManager().startScan();
        return receiver.subject;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public Completable waitForState(boolean toggleOn, TaskerAction action, long delay, long interval, long timeout) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        return ToggleController.DefaultImpls.toggle(this, toggleOn, action, delay, interval, timeout);
    }

    @Override
    public SimpleResult waitForToggleState(boolean toggleOn, ToggleState input, CoroutineScope coroutineScope, Bundle taskVars, TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(action, "action");
        // Reports success as soon as the request is made, without checking the new state.
        ContextUtils.setWifiEnabled(this.context, toggleOn);
        return new SuccessResult();
    }

    @Override
    public boolean isToggled(TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // Reads the live Wi-Fi state each time; nothing is cached.
        return ContextUtils.isWifiEnabled(this.context);
    }
}
