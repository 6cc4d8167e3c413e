package net.ixletro.android.taskerm;

import android.os.Bundle;

/** An argument that holds a Bundle (e.g. a plugin's settings), null until one is set. */
public class BundleArg {
    private Bundle bundle;

    public BundleArg(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
