/*
 * Deferred lookup that scans the services `ContextUtils` reports for the `VoiceInteractionService`
 * action and returns the first whose package matches, or null. `AssistantServiceInfo` caches it
 * lazily and derives its application info, interaction name and recognition name from the result.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;
import android.content.pm.ServiceInfo;

import com.fenvolia.taskerm.util.ContextUtils;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InteractionServiceLookup extends Lambda implements Function0 {
    final Context context;
    final String packageName;

    @Override
    public final Object invoke() {
        return findInteractionService();
    }

    InteractionServiceLookup(Context context, String packageName) {
        super(0);
        this.context = context;
        this.packageName = packageName;
    }

    public final ServiceInfo findInteractionService() {
        // Only the first match is returned, so a package declaring several such services yields
        // whichever `ContextUtils` lists first.
        for (Object next : (Iterable) ContextUtils.getServicesForAction(this.context, "android.service.voice.VoiceInteractionService")) {
            ServiceInfo info = (ServiceInfo) next;
            // A null entry has no package and matches only when `packageName` is null too.
            if (Objects.equals(info != null ? info.packageName : null, this.packageName)) {
                return info;
            }
        }
        return null;
    }
}
