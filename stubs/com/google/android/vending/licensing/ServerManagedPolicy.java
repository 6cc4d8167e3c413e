// Stand-in for the licence-verification library (not served): ServerManagedPolicy. It grants
// nothing: the stand-in LicenseChecker never asks it.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
