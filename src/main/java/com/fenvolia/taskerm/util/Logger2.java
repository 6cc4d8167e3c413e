package com.fenvolia.taskerm.util;

import android.os.Handler;
import android.os.HandlerThread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A named background thread with a Handler and an Rx Scheduler on it. The thread starts on first
 * use; after quit() the next use starts a new one.
 */
public final class Logger2 implements Schedulable<Logger2> {
    private final String name;
    private HandlerThread thread;
    private Handler handler;
    private Scheduler scheduler;

    public Logger2(String name) {
        this.name = name;
    }

    private synchronized void ensureStarted() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            scheduler = AndroidSchedulers.from(thread.getLooper());
        }
    }

    @Override
    public synchronized Handler getHandler() {
        ensureStarted();
        return handler;
    }

    public synchronized Scheduler getScheduler() {
        ensureStarted();
        return scheduler;
    }

    @Override
    public Loggable<Logger2> getSchedulableHandler() {
        return this::getScheduler;
    }

    /**
     * Lets the work already queued finish, then ends the thread.
     */
    public synchronized void quit() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
            scheduler = null;
        }
    }

    @Override
    public void release() {
        quit();
    }

    public void close() {
        quit();
    }

    public void shutdown() {
        quit();
    }
}
