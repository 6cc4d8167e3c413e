/*
 * Resolves string resource IDs in the action's context through ResourceStrings, with no format
 * arguments. The action is cast to Context, so it must be one; invoke accepts any Number and uses
 * its int value.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StringResourceLookup extends Lambda implements Function1 {
    final ActivityGenericAction action;

    @Override
    public Object invoke(Object obj) {
        return getString(((java.lang.Number) obj).intValue());
    }

    public final String getString(int resourceId) {
        return ResourceStrings.getString(resourceId, (Context) action, new Object[0]);
    }

    StringResourceLookup(ActivityGenericAction activityGenericAction) {
        super(1);
        this.action = activityGenericAction;
    }
}
