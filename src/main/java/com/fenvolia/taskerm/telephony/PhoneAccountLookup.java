package com.fenvolia.taskerm.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's SIM subscriptions and calling accounts. Each lookup needs the phone
 * permissions; without them it finds nothing.
 */
@SuppressLint("MissingPermission")
public final class PhoneAccountLookup {
    public static final PhoneAccountLookup INSTANCE = new PhoneAccountLookup();

    private PhoneAccountLookup() {
    }

    public final boolean hasPhoneNumberPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 26 && context.checkSelfPermission("android.permission.READ_PHONE_NUMBERS") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The active SIM subscriptions, empty when there are none or the permission is missing.
     */
    public final List<SubscriptionInfo> getSims(Context context) {
        List<SubscriptionInfo> sims = null;
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (manager != null) {
                sims = manager.getActiveSubscriptionInfoList();
            }
        } catch (SecurityException e) {
            // no permission: no SIMs can be read
        }
        return sims != null ? sims : new ArrayList<SubscriptionInfo>();
    }

    /**
     * The subscription in SIM slot simCard, counted from 1; null when the slot is empty or unknown.
     */
    public final SubscriptionInfo getSubscriptionInfo(Context context, Integer simCard) {
        if (simCard == null) {
            return null;
        }
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager != null ? manager.getActiveSubscriptionInfoForSimSlotIndex(simCard - 1) : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The calling account whose id or label is nameId; null when none matches.
     */
    public final PhoneAccountHandle getPhoneAccountHandle(Context context, String nameId) {
        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager == null) {
                return null;
            }
            List<PhoneAccountHandle> handles = telecomManager.getCallCapablePhoneAccounts();
            for (PhoneAccountHandle handle : handles) {
                if (nameId.equals(handle.getId())) {
                    return handle;
                }
            }
            for (PhoneAccountHandle handle : handles) {
                PhoneAccount account = telecomManager.getPhoneAccount(handle);
                if (account != null && account.getLabel() != null && nameId.equalsIgnoreCase(account.getLabel().toString())) {
                    return handle;
                }
            }
        } catch (SecurityException e) {
            // no permission: no accounts can be read
        }
        return null;
    }
}
