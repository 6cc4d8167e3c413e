/*
 * Sets two constraints on a JobInfo.Builder: network type 2, which is always applied, and a
 * charging requirement chosen per instance.
 */
package com.fenvolia.taskerm.genericaction;

import android.annotation.TargetApi;
import android.app.job.JobInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ChargingNetworkJobConfigurator extends JobInfoConfigurator {
    private final boolean requiresCharging;

    @Override
    @TargetApi(26)
    protected void applyConfiguration(JobInfo.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        builder.setRequiredNetworkType(2);
        // Only the charging requirement varies; the network constraint above is the same for every
        // instance.
        builder.setRequiresCharging(this.requiresCharging);
    }

    public ChargingNetworkJobConfigurator(boolean requiresCharging) {
        // The parent's no-argument constructor is private, so the chain goes through its marker
        // constructor with null.
        super(null);
        this.requiresCharging = requiresCharging;
    }

    // Default-argument constructor: mask bit 1 makes requiresCharging default to true.
    public ChargingNetworkJobConfigurator(boolean requiresCharging, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : requiresCharging);
    }

    /**
     * Passes mask 1, so the false argument is ignored and requiresCharging becomes true.
     */
    public ChargingNetworkJobConfigurator() {
        this(false, 1, null);
    }
}
