/*
 * Receiver registered at runtime for one profile and intent filter, forwarding matching broadcasts
 * to MonitorService with the profile id. It drops everything while the monitor is disabled.
 * markSkipNext makes it ignore exactly one later broadcast. With blockAlarms set it aborts the
 * ordered broadcast and, for alarm alerts, sends a done intent.
 */
package net.ixletro.android.taskerm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ReceiverDynamic extends BroadcastReceiver {
    private IntentFilter filter;
    private int requestId;
    /**
     * One-shot flag: consumed by the next broadcast received while the monitor is enabled and the
     * broadcast has an action.
     */
    public boolean skipNext = false;
    public ProjectScene profile;
    public boolean blockAlarms = false;

    public ReceiverDynamic(boolean blockAlarms, ProjectScene profile, IntentFilter intentFilter, int requestId) {
        this.blockAlarms = blockAlarms;
        this.profile = profile;
        this.filter = intentFilter;
        this.requestId = requestId;
    }

    public void markSkipNext() {
        skipNext = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A disabled monitor returns before skipNext is checked, so a pending skip survives until
        // a later broadcast.
        if (!MonitorService.isEnabled(context)) {
            TaskerLog.debug("ReceiverDynamic", "onReceive: ignoring cause Monitor not enabled");
            return;
        }

        final String action = intent.getAction();

        final ProjectScene p = profile;

        if (action == null) {
            TaskerLog.warn("ReceiverDynamic", "null action received");
        } else {
            TaskerLog.debug("ReceiverDynamic", "onReceive: pID: " + ((p == null) ? "-" : p.getId()) + " action: " + action);

            // A skipped broadcast is neither aborted nor forwarded.
            if (skipNext) {
                skipNext = false;
            } else {
                // Aborts when there is no profile, or when the profile is enabled with an inactive
                // count of at most 1.
                if (blockAlarms && (p == null || (p.isEnabled() && (p.getInactiveCount() <= 1)))) {
                    try {
                        this.abortBroadcast();
                        // Case-insensitive suffix match on ".ALARM_ALERT"; a done intent is sent
                        // only for those actions.
                        if (action.toLowerCase().endsWith(".ALARM_ALERT".toLowerCase())) {
                            TaskerLog.debug("ReceiverDynamic", "broadcast alarm done intent for blocked alarm intent " + action);
                            TaskerLog.logIntent("ReceiverDynamic", intent);
                            Intent doneIntent = DoneIntentFactory.create(context.getPackageManager());
                            if (doneIntent == null)
                                TaskerLog.error("ReceiverDynamic", "no done intent");
                            else
                                context.sendBroadcast(doneIntent);
                        }
                    } catch (Exception e) {
                        TaskerLog.warn("ReceiverDynamic", "abortBroadcast error: " + e.toString());
                    }
                }

                // -1 stands for no profile.
                MonitorService.handleBroadcast(context, intent, (p == null) ? -1 : p.getId());
            }
        }
    }

    public IntentFilter getFilter() {
        return filter;
    }

    public int getRequestId() {
        return requestId;
    }
}
