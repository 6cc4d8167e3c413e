/*
 * Rewrites outgoing call numbers using the CallPrefs preferences, which map number patterns to a
 * destination number or to "block". The rewrite happens through the ordered broadcast's result
 * data: null drops the number, and another value diverts the call. The "*" entry is checked before
 * per-pattern entries. Each call handles either blocking entries or diverting entries, never both.
 */
package net.ixletro.android.taskerm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;

public class ReceiverStaticCallRewriter extends BroadcastReceiver {
    /**
     * Volatile because setEnabled and onReceive may run on different threads.
     */
    private static volatile boolean enabled = false;

    private static boolean shouldRewrite() {
        // Rewriting also happens while TaskerUtil is not ready, whatever the flag says.
        return !TaskerUtil.isReady() || enabled;
    }

    public static void setEnabled(boolean enabled) {
        ReceiverStaticCallRewriter.enabled = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive passes false, so it applies only diverting entries.
        if (shouldRewrite())
            rewriteOutgoingCall(context, intent, false);
    }

    // doNothing selects which entries are handled: true for blocking ones, false for diverting ones
    protected void rewriteOutgoingCall(Context context, Intent intent, boolean doNothing) {
        final String action = intent.getAction();
        if (action != null &&
                action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // The current result data, which earlier receivers may already have changed; a null
            // number leaves the call alone.
            String phoneNumber = getResultData();
            boolean ok = true;
            if (phoneNumber != null) {
                SharedPreferences prefs = context.getSharedPreferences(CallPrefs.NAME, Context.MODE_PRIVATE);

                // check wildcards
                if (prefs.contains("*")) {
                    // The "*" entry covers every number; its value is either "block" or a
                    // destination.
                    final String dest = prefs.getString("*", phoneNumber);
                    final boolean block = dest.equals("block");
                    // A "*" entry of the other kind is ignored and the pattern entries are checked
                    // next. One of the handled kind sets the result and skips them.
                    if (block == doNothing) {
                        if (block) {
                            TaskerUtil.showCallMessage(context,
                                    phoneNumber,
                                    TaskerUtil.formatMessage(ResourceUtils.getString(context, R.string.fi_blocked_by),
                                            "*"),
                                    Toast.LENGTH_LONG);
                            setResultData(null);
                        } else {
                            TaskerUtil.showCallMessage(context,
                                    phoneNumber,
                                    TaskerUtil.formatMessage(ResourceUtils.getString(context, R.string.fi_diverted_by),
                                            dest, "*"),
                                    Toast.LENGTH_LONG);
                            setResultData(dest);
                        }
                        ok = false;
                    }
                }

                if (ok) {
                    Map<String, ?> m = prefs.getAll();
                    // Map iteration order is unspecified, so when several patterns match,
                    // whichever matching entry of the handled kind comes first wins; the method
                    // stops after it.
                    for (Map.Entry<String, ?> entry : m.entrySet()) {
                        String ref = entry.getKey();
                        if (Expr.matches(ref, phoneNumber)) {
                            // Values are cast to String, so every entry in these preferences must
                            // be a string.
                            String dest2 = (String) entry.getValue();
                            final boolean block = dest2.equals("block");
                            if (doNothing == block) {
                                if (block) {
                                    TaskerUtil.showCallMessage(context,
                                            phoneNumber,
                                            TaskerUtil.formatMessage(ResourceUtils.getString(context, R.string.fi_blocked_by),
                                                    ref),
                                            Toast.LENGTH_LONG);
                                    // Setting the result to null blocks the call. A diverting
                                    // entry such as "0123" sets the result to "0123" instead.
                                    dest2 = null;
                                } else {
                                    TaskerUtil.showCallMessage(context,
                                            phoneNumber,
                                            String.format(ResourceUtils.getString(context, R.string.fi_diverted_by),
                                                    dest2, ref),
                                            Toast.LENGTH_LONG);
                                }
                                setResultData(dest2);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
