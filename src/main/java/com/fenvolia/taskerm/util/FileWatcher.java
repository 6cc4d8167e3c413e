package com.fenvolia.taskerm.util;

import android.os.FileObserver;

import net.ixletro.android.taskerm.TaskerLog;

/**
 * Watches a file or directory for the FileObserver events in eventMask and hands each one to
 * onFileEvent, on the observer's own thread. The name tags the log lines.
 */
public abstract class FileWatcher {
    private final String name;
    private final String path;
    private final FileObserver observer;

    public FileWatcher(String name, String path, int eventMask) {
        this.name = name;
        this.path = path;
        this.observer = new FileObserver(path, eventMask) {
            @Override
            public void onEvent(int event, String eventPath) {
                onFileEvent(event, eventPath);
            }
        };
    }

    /** The path is relative to the watched directory, or null for the watched file itself. */
    public abstract void onFileEvent(int event, String path);

    public void startWatching() {
        TaskerLog.debug(name, "start watching " + path);
        observer.startWatching();
    }

    public void stopWatching() {
        TaskerLog.debug(name, "stop watching " + path);
        observer.stopWatching();
    }
}
