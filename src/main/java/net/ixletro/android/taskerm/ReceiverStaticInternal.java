package net.ixletro.android.taskerm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's own internal broadcasts (custom setting changes, NFC tag scans, ...) and hands
 * them to the monitor while the app is enabled.
 */
public class ReceiverStaticInternal extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MonitorService.isEnabled(context)) {
            TaskerLog.debug("RSI", "ignoring " + intent.getAction() + ": monitor not enabled");
            return;
        }
        MonitorService.handleIntent(context, intent, -1);
    }
}
