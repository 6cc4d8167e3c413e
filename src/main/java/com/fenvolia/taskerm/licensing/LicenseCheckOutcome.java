/*
 * Base for license-check results, holding the integer response code that subclasses such as
 * LicenseError pass up through the marker constructor.
 */
package com.fenvolia.taskerm.licensing;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class LicenseCheckOutcome {
    private LicenseCheckOutcome(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    private final int code;


    public LicenseCheckOutcome(int code, DefaultConstructorMarker marker) {
        this(code);
    }
}
