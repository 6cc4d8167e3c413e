/*
 * Receiver registered at runtime for a user-defined intent filter that always forwards the
 * broadcast to MonitorService.handleUserBroadcast with the profile id, or -1 without a profile.
 * With abortOnMatch set it first aborts the ordered broadcast when there is no profile, or when
 * the profile is enabled with an inactive count of at most 1. Unlike ReceiverDynamic it does not
 * check whether the monitor is enabled. Any error during handling is caught and logged.
 */
package net.ixletro.android.taskerm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverDynamicUser extends BroadcastReceiver {
    private String label;
    public boolean abortOnMatch = false;
    public ProjectScene profile;

    public ReceiverDynamicUser(boolean abortOnMatch, ProjectScene profile, String intentFilterLabel) {
        this.abortOnMatch = abortOnMatch;
        this.profile = profile;
        this.label = intentFilterLabel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final ProjectScene p = profile;

            TaskerLog.debug("RDU", "onReceive: pID: " + ((p == null) ? "-" : p.getId()) + " abort: " + abortOnMatch);

            if (abortOnMatch) {
                TaskerLog.debug("RDU", "abort: haveProfile: " + (p != null));

                boolean doIt = false;
                if (p == null) {
                    TaskerLog.debug("RDU", "abort: profile null");
                    doIt = true;
                } else if (p.isEnabled() && (p.getInactiveCount() <= 1)) {
                    TaskerLog.debug("RDU", "abort: enabled: " + p.isEnabled() + " inactive: " + p.getInactiveCount());
                    doIt = true;
                }
                if (doIt) {
                    try {
                        TaskerLog.debug("RDU", "abort: doit");
                        // Abort failures are only logged; the broadcast is still forwarded below.
                        abortBroadcast();
                    } catch (Exception e) {
                        TaskerLog.warn("RDU", "abortBroadcast error: " + e.toString());
                    }
                }
            }

            MonitorService.handleUserBroadcast(context, intent, p == null ? -1 : p.getId());
        } catch (Throwable e) {
            TaskerLog.debug("RDU", "Error receiving user intent", e);
        }

    }

    public String getLabel() {
        return label;
    }
}
