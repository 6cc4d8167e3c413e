// Stand-in for the licence-verification library (not served), with the app's a() and a(Context).
// It stands in for the licence server too, and that server always refuses: checkAccess reports
// "not licensed", no validity is ever granted, and no key is used.
package com.google.android.vending.licensing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    // The answer comes back later, on another thread, as the server's answer to a real check does.
    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            callback.a(Policy.NOT_LICENSED, null);
        }).start();
    }

    // Time until which a past licence answer stays valid: never.
    public long a() {
        return 0L;
    }

    // Opens the app's page in the store app.
    public Intent a(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }
}
