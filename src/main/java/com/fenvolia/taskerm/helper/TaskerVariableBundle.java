/*
 * Describes setting or clearing one named variable. A null or empty value selects the VCLEARUM
 * action and leaves the value out of the bundle. Any other value selects VSETUM and is stored
 * under vvalue.
 */
package com.fenvolia.taskerm.helper;

import android.os.Bundle;

public final class TaskerVariableBundle {
    private final String name;
    private final String value;

    public TaskerVariableBundle(String name, String value) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        this.value = value;
    }

    public final String getAction() {
        CharSequence charSequence = this.value;
        // Example: a value of null or "" gives the VCLEARUM action, and "on" gives VSETUM.
        return charSequence == null || charSequence.length() == 0 ? "net.ixletro.android.tasker.VCLEARUM" : "net.ixletro.android.tasker.VSETUM";
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The name goes in under vname in both cases, and a null name was already rejected in the
        // constructor.
        bundle.putString("vname", this.name);
        CharSequence charSequence = this.value;
        if (charSequence == null || charSequence.length() == 0) {
            return bundle;
        }
        bundle.putString("vvalue", this.value);
        return bundle;
    }
}
