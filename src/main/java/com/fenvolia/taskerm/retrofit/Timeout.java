/*
 * An immutable duration with its TimeUnit. buildRetrofit applies it to OkHttp's connect, read and
 * write timeouts.
 */
package com.fenvolia.taskerm.retrofit;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class Timeout {
    private final long duration;
    private final TimeUnit unit;

    public final long getDuration() {
        return this.duration;
    }

    public final TimeUnit getUnit() {
        return this.unit;
    }

    public Timeout(long duration, TimeUnit timeUnit) {
        Intrinsics.checkParameterIsNotNull(timeUnit, "timeUnit");
        this.duration = duration;
        this.unit = timeUnit;
    }
}
