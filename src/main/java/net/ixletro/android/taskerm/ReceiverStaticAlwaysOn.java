/*
 * Statically registered receiver that sends each known action to its handler. Voice recognition
 * results go to ValueEvaluator. Package changes trigger a plugin reinit or a monitor event.
 * Plugin-finished and WILLYUM intents are redirected to ExecuteService. Boot and
 * own-package-replaced broadcasts go to MonitorService when it is enabled. Wake-lock release and
 * USB events are also handled. Other actions are only logged.
 */
package net.ixletro.android.taskerm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;

import com.fenvolia.taskerm.genericaction.GenericActionPackageReinit;
import com.fenvolia.taskerm.usb.UsbEventReporter;
import com.fenvolia.taskerm.util.DialogVisibilityKt;

import java.util.ArrayList;

public class ReceiverStaticAlwaysOn extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (action == null) {
            TaskerLog.warn("ReceiverStaticAlwaysOn", "null action");
        } else if (action.equals("net.ixletro.android.tasker.RECCY")) {
            // Results are joined with commas, so ["call home", "call Home"] becomes "call
            // home,call Home"; an empty or missing list reports a result without text.
            StringBuilder sb = new StringBuilder();
            if (intent.hasExtra(RecognizerIntent.EXTRA_RESULTS)) {
                ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (TaskerUtil.isEmpty(results)) {
                    TaskerLog.debug("ReceiverStaticAlwaysOn", action + ": no results");
                    ValueEvaluator.handleVoiceResult(context, 92);
                } else {
                    for (String result : results) {
                        if (sb.length() > 0)
                            sb.append(",");
                        sb.append(result);
                    }
                    ValueEvaluator.handleVoiceResult(context, 92, sb.toString());
                }
            } else {
                TaskerLog.debug("ReceiverStaticAlwaysOn", "voice recognition failed");
                ValueEvaluator.handleVoiceResult(context, 92);
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_ADDED) ||
                action.equals(Intent.ACTION_PACKAGE_REPLACED) ||
                action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

            Uri uri = intent.getData();
            // The data URI's scheme-specific part is the package, so "package:com.example" gives
            // "com.example".
            String packageName = (uri == null) ? null : uri.getSchemeSpecificPart();

            // A change to any other package, or one with no package, reinitialises generic
            // actions. For this app only a replace matters, and it sends MonitorService an event
            // of type 9995 when the monitor is enabled; an add or remove of this app is ignored.
            if (packageName == null || !packageName.equals(context.getPackageName())) {
                new GenericActionPackageReinit().runDontTrackProgress(context);
            } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                if (MonitorService.isEnabled(context)) {
                    Intent monitorIntent = new Intent(context, MonitorService.class);
                    monitorIntent.putExtra("eventType", 9995);
                    MonitorService.dispatchIntent(context, monitorIntent);
                }
            }
        } else if (action.equals("net.ixletro.android.tasker.ACTION_PLUGIN_FINISHED")) {
            // The component is set explicitly so the same intent is handled by ExecuteService.
            intent.setComponent(new ComponentName(context.getPackageName(), ExecuteService.class.getName()));
            ExecuteService.execute(context, intent);
        } else if (action.equals("net.ixletro.android.tasker.WILLYUM")) {
            intent.setComponent(new ComponentName(context.getPackageName(), ExecuteService.class.getName()));
            ExecuteService.execute(context, intent);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED) 
        			|| action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED)) {
            TaskerLog.debug("ReceiverStaticAlwaysOn", "------------------ " + "BOOT COMPLETED IN RECEIVER" + " -----------------");
        	// Dialogs are made visible on every boot, even when the monitor is disabled.
        	DialogVisibilityKt.setVisible(context, true);
        	if(MonitorService.isEnabled(context)) {
        		// A locked boot is rewritten to ACTION_BOOT_COMPLETED, so MonitorService sees one
        		// boot action for both cases.
        		intent.setAction(Intent.ACTION_BOOT_COMPLETED);
	            MonitorService.handleBroadcast(context, intent, -1);
        	}
        } else if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            TaskerLog.debug("ReceiverStaticAlwaysOn", "got " + action);
            if (MonitorService.isEnabled(context)) {
                MonitorService.handleBroadcast(context, intent, -1);
            }
        } else if (action.equals("net.ixletro.android.tasker.AWAKEY")) {
            TaskerLog.debug("ReceiverStaticAlwaysOn", "releaseAll()");
            WakeLockHelper.releaseAll();
            TaskerLog.debug("ReceiverStaticAlwaysOn", "releaseAll() done");
        } else if (new UsbEventReporter(context).report(intent)) {
            TaskerLog.debug("ReceiverStaticAlwaysOn", "Reporting USB event: " + action); //Do nothing else
        } else {
            TaskerLog.warn("ReceiverStaticAlwaysOn", "unhandled action: " + action);
        }
    }
}
