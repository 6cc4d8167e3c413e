package com.fenvolia.taskerm.licensing;

/** The salt of the obfuscator that keeps the cached licence answer in preferences. */
final class LicenseSalt {
    private static final byte[] SALT = {-46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89};

    private LicenseSalt() {
    }

    static byte[] getSalt() {
        return SALT.clone();
    }
}
