/*
 * Base for strategies that add constraints to a JobInfo.Builder. configure checks the builder for
 * null and then delegates to applyConfiguration, which each subclass implements.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.job.JobInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class JobInfoConfigurator {
    /**
     * Private, so subclasses must chain through the public marker constructor.
     */
    private JobInfoConfigurator() {
    }

    // Constructor reachable by subclasses; the marker is always null.
    public JobInfoConfigurator(DefaultConstructorMarker marker) {
        this();
    }

    public final void configure(JobInfo.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        this.applyConfiguration(builder);
    }

    /**
     * Called only from configure, after the null check on the builder.
     */
    protected abstract void applyConfiguration(JobInfo.Builder builder);
}
