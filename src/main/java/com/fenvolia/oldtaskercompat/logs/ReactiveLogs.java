/*
 * Exposes log streams as RxJava Observables that a ListenerConfig parameterises. Both listen
 * methods ignore the config they receive. Each emits one item, either an empty title or an entry
 * with empty raw text, and then completes. LogEntry keeps the raw text it was given and always
 * reports an empty title and detail. ListenerConfig carries the caller's context, task details and
 * filter; its title, detail and enabled flag can still be changed through setters after
 * construction.
 */
package com.fenvolia.oldtaskercompat.logs;

import android.content.Context;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReactiveLogs {
    /**
     * Sole instance, since the constructor is private.
     */
    public static final ReactiveLogs instance = new ReactiveLogs();

    public static final class LogEntry {
        private final String detail;
        private final String raw;
        private final String title;

        /**
         * Only raw comes from the argument; title and detail are fixed to empty strings whatever
         * text is passed.
         */
        public LogEntry(String raw) {
            this.raw = raw;
            this.title = "";
            this.detail = "";
        }

        public final String getDetail() {
            return this.detail;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    private ReactiveLogs() {
    }

    /**
     * Emits one empty string and completes for any listener, so each subscriber gets exactly one
     * onNext.
     */
    public final Observable<String> listenTitles(ListenerConfig listener) {
        return Observable.just("");
    }

    public final Observable<LogEntry> listenLogs(ListenerConfig listener) {
        return Observable.just(new LogEntry(""));
    }

    public static class ListenerConfig {
        private final Context context;
        private Function1<? super String, Unit> filter;
        private final boolean hasTask;
        private String initialDetail;
        private String initialTitle;
        /**
         * Boxed so it can hold null, which the defaulting constructor passes when bit 8 of the
         * mask is set.
         */
        private Boolean loggingEnabled;
        private final String taskName;

        public ListenerConfig(Context context, String initialTitle, String initialDetail, Boolean loggingEnabled, boolean hasTask, String taskName, Function1<? super String, Unit> filter) {
            this.context = context;
            this.initialTitle = initialTitle;
            this.initialDetail = initialDetail;
            this.loggingEnabled = loggingEnabled;
            this.hasTask = hasTask;
            this.taskName = taskName;
            this.filter = filter;
        }

        public final void setLabel(String initialTitle) {
            this.initialTitle = initialTitle;
        }

        public final void setSubtitle(String initialDetail) {
            this.initialDetail = initialDetail;
        }

        public final void setEnabled(Boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
        }

        // Each set bit in mask replaces the matching argument with its default value.
        public ListenerConfig(Context context, String initialTitle, String initialDetail, Boolean loggingEnabled, boolean hasTask, String taskName, Function1<? super String, Unit> filter, int mask, DefaultConstructorMarker marker) {
            // Bit 1 is never tested, so context always passes through. For example, mask 18 (2 |
            // 16) gives a null title and hasTask true, and keeps every other argument as given.
            this(context, (mask & 2) != 0 ? (String) null : initialTitle, (mask & 4) != 0 ? (String) null : initialDetail, (mask & 8) != 0 ? (Boolean) null : loggingEnabled, (mask & 16) != 0 ? true : hasTask, (mask & 32) != 0 ? (String) null : taskName, (mask & 64) != 0 ? (Function1) null : filter);
        }
    }
}
