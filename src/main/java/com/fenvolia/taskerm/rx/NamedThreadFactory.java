/*
 * Creates threads named from a fixed prefix plus a running counter, optionally inside a given
 * thread group.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    private final String namePrefix;
    /**
     * Shared by all newThread calls. incrementAndGet keeps the numbers unique across threads, and
     * the first thread is numbered 1.
     */
    private AtomicInteger threadCounter;

    public NamedThreadFactory(String name, ThreadGroup group) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.namePrefix = name;
        this.group = group;
        this.threadCounter = new AtomicInteger(0);
    }

    public NamedThreadFactory(String name) {
        this(name, null);
    }

    /**
     * When bit 2 of i is set, the group argument is ignored and null is used. Other bits of i have
     * no effect.
     */
    public NamedThreadFactory(String str, ThreadGroup threadGroup, int i, DefaultConstructorMarker marker) {
        this(str, (i & 2) != 0 ? (ThreadGroup) null : threadGroup);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // With no group, the new thread joins the group of the creating thread. A prefix of "rtt"
        // gives threads named "rtt-1", "rtt-2", and so on.
        if (this.group == null) {
            return new Thread(runnable, this.namePrefix + "-" + this.threadCounter.incrementAndGet());
        }
        return new Thread(this.group, runnable, this.namePrefix + "-" + this.threadCounter.incrementAndGet());
    }
}
