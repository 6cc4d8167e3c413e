// Stand-in for the licence-verification library (not served): LicenseCheckerCallback, with the
// app's a(int, String) for a refusal.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void a(int reason, String message);

    void applicationError(int errorCode);
}
