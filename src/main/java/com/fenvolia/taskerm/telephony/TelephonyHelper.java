/*
 * Wraps TelephonyManager calls made by reflection through MethodAnnotationScanner, returning null
 * on any exception. It also adds a phone account handle extra to an intent.
 */
package com.fenvolia.taskerm.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.fenvolia.taskerm.util.MethodAnnotationScanner;
import com.fenvolia.taskerm.util.SdkVersion;

import java.util.List;

public final class TelephonyHelper {
    /**
     * Looks up getSubIdForPhoneAccount on the manager and calls it with the account; a failed
     * lookup, call or cast all end as null.
     */
    public static final Integer getSubscriptionId(TelephonyManager receiver, PhoneAccount account) {
        Integer result = null;
        try {
            result = (Integer) MethodAnnotationScanner.findMethod(receiver, "getSubIdForPhoneAccount", "subidtelephony", false, 4, null).call(account);
        } catch (Exception e) {
        }
        return result;
    }

    public static final List<NeighboringCellInfo> getNeighboringCells(TelephonyManager receiver){
        List<NeighboringCellInfo> result = null;
        try {
            // A null result means the reflective call failed, which callers can tell apart from an
            // empty list.
            result = (List<NeighboringCellInfo>) MethodAnnotationScanner.findMethod(receiver, "getNeighboringCellInfo", "getNeighboringCellInfo", false, 4, null).call();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Leaves the intent unchanged below API 23, when nameId is null or empty, or when
     * PhoneAccountLookup finds no handle for it; otherwise it stores the handle under the telecom
     * phone-account-handle extra key.
     */
    @TargetApi(23)
    public static final void putPhoneAccountHandle(Intent receiver, Context context, String nameId) {
        if (SdkVersion.checks.isBeforeMarshmallow()) {
            return;
        }
        boolean z = true;
        if (nameId == null || nameId.length() == 0) {
            z = false;
        }
        if (!z) {
            return;
        }
        PhoneAccountHandle conflictResolution = PhoneAccountLookup.INSTANCE.getPhoneAccountHandle(context, nameId);
        PhoneAccountHandle phoneAccountHandle = conflictResolution;
        if (conflictResolution != null) {
            receiver.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", (Parcelable) phoneAccountHandle);
        }
    }

}
