package com.fenvolia.taskerm.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketDetailsAction extends NotificationIntentConfig {
    public MarketDetailsAction(Context context, String packageName) {
        // The other base arguments are fixed values.
        super(context, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)), null, null, null, null, 60, null);
    }
}
