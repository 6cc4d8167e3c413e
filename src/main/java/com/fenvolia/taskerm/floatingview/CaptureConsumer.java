/*
 * Receives log entries from a subscription and appends each one to a shared list while a shared
 * flag is true.
 */
package com.fenvolia.taskerm.floatingview;

import com.fenvolia.oldtaskercompat.logs.ReactiveLogs;

import kotlin.jvm.internal.Ref;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class CaptureConsumer<T> implements Consumer<ReactiveLogs.LogEntry> {
    final Ref.BooleanRef capturing;
    final ArrayList entries;

    @Override
    public final void accept(ReactiveLogs.LogEntry it) {
        // Entries that arrive while the flag is false are dropped, not queued.
        if (!this.capturing.element) {
            return;
        }

        this.entries.add(it);
    }

    CaptureConsumer(Ref.BooleanRef capturing, ArrayList entries) {
        this.capturing = capturing;
        this.entries = entries;
    }
}
