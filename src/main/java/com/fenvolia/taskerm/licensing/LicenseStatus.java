package com.fenvolia.taskerm.licensing;

/** What a licence check found: the licence server's three answers. */
public enum LicenseStatus {
    Licensed,
    Unlicensed,
    Retry
}
