/*
 * Lists the packages whose activities handle the ASSIST intent and wraps each one in an
 * AssistantServiceInfo. The whole list is built in the constructor.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fenvolia.taskerm.util.ContextUtils;

import java.util.ArrayList;

// Apps that handle the assist intent
public final class AssistantAppList extends ArrayList<AssistantServiceInfo> {
    private final Context context;

    public AssistantAppList(Context context2) {
        this.context = context2;
        for (ActivityInfo activityInfo : ContextUtils.getActivityInfos(this.context, "android.intent.action.ASSIST")) {
            // Null infos and infos without a package name are skipped. Each other info adds one
            // entry, so a package that shows up in several infos is listed more than once.
            if (activityInfo != null) {
                String str = activityInfo.packageName;
                if (str != null) {
                    add(new AssistantServiceInfo(context2, str));
                }
            }
        }
    }
}
