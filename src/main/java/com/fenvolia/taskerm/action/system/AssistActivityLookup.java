/*
 * Deferred lookup that scans the activities `ContextUtils` reports for the ASSIST intent action
 * and returns the first one whose package equals the given one, or null. `AssistantServiceInfo`
 * wraps it in a Kotlin lazy, so the scan runs at most once per instance.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fenvolia.taskerm.util.ContextUtils;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AssistActivityLookup extends Lambda implements Function0 {
    final Context context;
    final String packageName;

    @Override
    public final Object invoke() {
        return findAssistActivity();
    }

    AssistActivityLookup(Context context, String packageName) {
        super(0);
        this.context = context;
        this.packageName = packageName;
    }

    public final ActivityInfo findAssistActivity() {
        for (Object next : (Iterable) ContextUtils.getActivitiesForAction(this.context, "android.intent.action.ASSIST")) {
            ActivityInfo info = (ActivityInfo) next;
            // A null entry compares as a null package, so it matches only if `packageName` is also
            // null.
            if (Objects.equals(info != null ? info.packageName : null, this.packageName)) {
                return info;
            }
        }
        return null;
    }
}
