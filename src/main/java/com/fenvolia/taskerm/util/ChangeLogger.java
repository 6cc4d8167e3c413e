/*
 * Singleton RxJava Consumer that logs each ContentObserverRx.Change it receives under the
 * ContentObserverRx tag. accept casts its argument, so a value of any other type throws
 * ClassCastException.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.TaskerLog;

final class ChangeLogger<T> extends Object implements Consumer {
    public static final ChangeLogger INSTANCE = new ChangeLogger<>();

    public final void logChange(ContentObserverRx.Change change) {
        TaskerLog.log("ContentObserverRx", "Change: " + change);
    }

    @Override
    public void accept(Object change) {
        this.logChange((ContentObserverRx.Change)change);
    }

    ChangeLogger() {
    }
}
