/*
 * Turns a file-system watch into a one-shot Single. await starts watching and returns a Single
 * that succeeds with the File named by the first event carrying a path. Watching stops when that
 * Single succeeds, fails or is disposed.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.subjects.SingleSubject;

import java.io.File;

public final class FileWaiter extends FileWatcher {

    /**
     * Replaced by each await; events that arrive while it is null are dropped.
     */
    private SingleSubject<File> resultSubject;

    @Override
    public void onFileEvent(int event, String path) {
        CharSequence sequence = (CharSequence)path;
        // Events with a null or empty path are ignored.
        if (sequence == null || sequence.length() == 0) {
            return;
        }
        // For a watched regular file the result is that file. Otherwise the event path is resolved
        // as a child of the watched directory.
        File target = this.file.isFile() ? this.file : new File(this.file, path);
        SingleSubject<File> subject = this.resultSubject;
        if (subject != null) {
            // A SingleSubject accepts only its first success, so later events change nothing.
            subject.onSuccess(target);
        }
    }

    public final Single<File> await() {
        SingleSubject<File> subject = SingleSubject.create();
        this.resultSubject = subject;
        // Watching begins here, before anyone subscribes; the SingleSubject keeps its success for
        // subscribers that arrive later.
        this.startWatching();
        Single<File> single = subject.doFinally((Action)(new Action() {
            @Override
            public final void run() {
                FileWaiter.this.stopWatching();
            }
        }));
        return single;
    }

    public FileWaiter(File file, int eventMask) {
        // Passes a watcher name, the absolute path and eventMask to FileWatcher.
        super("FileEventWaiter", file.getAbsolutePath(), eventMask);
        this.file = file;
    }
    
    private final File file;
}
