/*
 * Reads the device's line-one phone number. It returns null when the permission lookup denies
 * access or no TelephonyManager is available.
 */
package com.fenvolia.oldtaskercompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.telephony.PhoneAccountLookup;
import com.fenvolia.taskerm.util.ContextUtils;

public final class TelephonyHelper {
    public static final TelephonyHelper INSTANCE = new TelephonyHelper();

    private TelephonyHelper() {
    }

    @SuppressLint("MissingPermission")
    public final String getPhoneNumber(Context context) {
        TelephonyManager manager;
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        // The permission check comes first, so getLine1Number is reached only with permission;
        // this is why the lint warning is suppressed. The manager is fetched only once that check
        // passes.
        if (!PhoneAccountLookup.INSTANCE.hasPhoneNumberPermission(context) || (manager = ContextUtils.getTelephonyManager(context)) == null) {
            return null;
        }
        // The result can still be null or empty when no number is stored for the line.
        return manager.getLine1Number();
    }
}
