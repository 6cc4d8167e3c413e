/*
 * Maps a licensing library Policy reason code to one of three statuses once, when the object is
 * built, and turns that status into a fixed message; the raw code stays available through the base
 * class.
 */
package com.fenvolia.taskerm.licensing;

import com.google.android.vending.licensing.Policy;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A licence check that got an answer from the server; the reason code says which. */
final class LicenseSuccess extends LicenseCheckOutcome {
    private final LicenseStatus licenseStatus;

    public LicenseSuccess(int reason) {
        super(reason, (DefaultConstructorMarker) null);
        if (reason == Policy.LICENSED) {
            this.licenseStatus = LicenseStatus.Licensed;
        } else if (reason == Policy.RETRY) {
            this.licenseStatus = LicenseStatus.Retry;
        } else {
            this.licenseStatus = LicenseStatus.Unlicensed;
        }
    }

    public final LicenseStatus getLicenseStatus() {
        return this.licenseStatus;
    }

    public final String getMessage() {
        switch (this.licenseStatus) {
            case Licensed:
                return "license: Licensed";
            case Retry:
                return "license: Couldn't reach the license server, try again later";
            // Unlicensed is the only status left at this point.
            default:
                return "license: Not licensed";
        }
    }
}
