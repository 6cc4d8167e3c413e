/*
 * Maps a license-check error code to a fixed message at construction, keeping the code in the base
 * class and the chosen text here.
 */
package com.fenvolia.taskerm.licensing;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class LicenseError extends LicenseCheckOutcome {
    private final String message;

    public LicenseError(int code) {
        super(code, (DefaultConstructorMarker) null);
        String message;
        // Codes 1, 2, 3, 5 and 6 have their own text; 4 and any other value, such as 0 or 7, share
        // the unknown-response message.
        switch(code) {
            case 1:
                message = "license error: Invalid package name";
                break;
            case 2:
                message = "license error: The application requested a license check for a package whose UID (package, user ID pair) does not match that of the requesting application.";
                break;
            case 3:
                message = "license error: The application (package name) was not recognized by Google Play.";
                break;
            case 4:
            default:
                message = "Unknown response code for license check.";
                break;
            case 5:
                message = "license error: Invalid public key";
                break;
            case 6:
                // Case 6 is the last branch, so leaving it without a break still reaches the
                // assignment below.
                message = "No permission to check for license";
        }

        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
