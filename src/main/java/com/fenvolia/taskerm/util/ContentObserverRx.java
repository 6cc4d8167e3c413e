/*
 * Bridges ContentResolver change notifications for one Uri and its descendants into an RxJava
 * stream. A lazily built ContentObserver turns each onChange callback into a Change(uri, flags)
 * and pushes it to a lazily built PublishSubject. bufferedChanges passes that stream, with a
 * millisecond span, to RxHelper.bufferWhenAvailable. register and unregister are serialized on
 * lock and attach or detach the observer; the Disposable of a ChangeLogger subscription doubles as
 * the registered flag. A PublishSubject does not replay, so callers of bufferedChanges see only
 * changes emitted after they subscribe.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.fenvolia.taskerm.rx.RxHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ContentObserverRx {

    /**
     * Non-null and not disposed only between register and unregister; isRegistered reads nothing
     * else.
     */
    private Disposable disposable;

    public ContentObserverRx(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        // The subject and the observer are both created on first use, so construction registers
        // nothing with the system.
        this.publishSubject = LazyKt.lazy((Function0)PublishSubjectFactory.INSTANCE);
        this.log = LaziesKt.logger("ContentObserverRx");
        final class ContentObserverFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return create();
            }

            public final ContentObserver create() {
                // The observer's Handler comes from the logger's getHandler, so callbacks are
                // delivered through that handler.
                return new ContentObserver(ContentObserverRx.getLog(ContentObserverRx.this).getHandler()) {
                    // None of the overloads calls super, so the platform's default chaining
                    // between onChange overloads does not emit the same notification twice. Here
                    // no Uri is known, and mask 3 nulls both fields.
                    @Override
                    public void onChange(boolean selfChange) {
                        ContentObserverRx.emitChange$default(ContentObserverRx.this, null, null, 3, null);
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri changedUri) {
                        // Mask 2 keeps the Uri and nulls flags.
                        ContentObserverRx.emitChange$default(ContentObserverRx.this, changedUri, null, 2, null);
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri changedUri, int flags) {
                        ContentObserverRx.emitChange(ContentObserverRx.this, changedUri, Integer.valueOf(flags));
                    }

                    @Override
                    public void onChange(boolean selfChange, Collection<Uri> uris, int flags) {
                        // Emits one Change per Uri, each carrying the same flags.
                        for (Uri changedUri : uris) {
                            ContentObserverRx.emitChange(ContentObserverRx.this, changedUri, Integer.valueOf(flags));
                        }
                    }
                };
            }

            ContentObserverFactory() {
                super(0);
            }
        }
        this.contentObserver = LazyKt.lazy((Function0)(new ContentObserverFactory()));
        this.lock = new Object();
    }

    /**
     * Static accessor the anonymous observer uses to reach the private logger.
     */
    public static final Logger2 getLog(ContentObserverRx observerRx) {
        return observerRx.log;
    }

    public static final void emitChange(ContentObserverRx observerRx, Uri uri, Integer flags) {
        observerRx.emitChange(uri, flags);
    }

    private final void emitChange(Uri uri, Integer flags) {
        this.getPublishSubject().onNext(new Change(uri, flags));
    }

    /**
     * Bit 1 of mask replaces uri with null and bit 2 replaces flags with null. For example, mask 3
     * produces Change(null, null).
     */
    static void emitChange$default(ContentObserverRx observerRx, Uri uri, Integer flags, int mask, Object unused) {
        if ((mask & 1) != 0) {
            uri = (Uri)null;
        }

        if ((mask & 2) != 0) {
            flags = (Integer)null;
        }

        observerRx.emitChange(uri, flags);
    }

    /**
     * Nothing is emitted unless register has attached the observer, and subscribers receive only
     * changes emitted after they subscribe.
     */
    public final Observable<List<Change>> bufferedChanges(long millis) {
        return RxHelper.bufferWhenAvailable((Observable)this.getPublishSubject(), millis, TimeUnit.MILLISECONDS);
    }

    private final boolean isRegistered() {
        Disposable current = this.disposable;
        if (current == null) {
            return false;
        } else {
            return !current.isDisposed();
        }
    }

    /**
     * Does nothing while already registered. After unregister, a later call reattaches the same
     * ContentObserver instance and takes a new ChangeLogger subscription that logs every Change.
     */
    public final void register() {
        synchronized(this.lock) {
            if (!this.isRegistered()) {
                // notifyForDescendants is true, so changes to Uris below this one are reported
                // too.
                this.context.getContentResolver().registerContentObserver(this.uri, true, this.getContentObserver());
                this.disposable = this.getPublishSubject().subscribe((Consumer)ChangeLogger.INSTANCE);
            }

        }
    }

    /**
     * Does nothing when not registered. It closes the logger before detaching the observer;
     * disposing the subscription then makes isRegistered false so register can run again.
     */
    public final void unregister() {
        synchronized(this.lock) {
            if (this.isRegistered()) {
                this.log.close();
                this.context.getContentResolver().unregisterContentObserver(this.getContentObserver());
                Disposable current = this.disposable;
                if (current != null) {
                    current.dispose();
                }
            }

        }
    }

    private final PublishSubject<Change> getPublishSubject() {
        // Lazy.getValue creates the subject on the first call and returns that same instance
        // afterwards.
        Lazy lazy = this.publishSubject;
        KProperty property = $$delegatedProperties[0];
        return (PublishSubject)lazy.getValue();
    }

    private final ContentObserver getContentObserver() {
        Lazy lazy = this.contentObserver;
        KProperty property = $$delegatedProperties[1];
        return (ContentObserver)lazy.getValue();
    }

    /**
     * Index 0 describes publishSubject and index 1 describes contentObserver, matching the indices
     * the two getters read.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentObserverRx.class), "publishSubject", "getPublishSubject()Lio/reactivex/subjects/PublishSubject;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentObserverRx.class), "contentObserver", "getContentObserver()Lcom/fenvolia/taskerm/util/ContentObserverRx$contentObserver$2$1;"))};
    private final Context context;
    private final Uri uri;
    private final Lazy publishSubject;
    private final Logger2 log;
    private final Lazy contentObserver;
    private final Object lock;

    /**
     * Value holder for one notification. Either field may be null when the callback that produced
     * it had no Uri or no flags.
     */
    public static final class Change {

        private final Uri uri;
        private final Integer flags;

        public Change(Uri uri, Integer flags) {
            this.uri = uri;
            this.flags = flags;
        }

        /**
         * Bit 1 of mask nulls uri and bit 2 nulls flags, whatever was passed in.
         */
        public Change(Uri uri, Integer flags, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? (Uri)null : uri, (mask & 2) != 0 ? (Integer)null : flags);
        }

        public Change() {
            this((Uri)null, (Integer)null, 3, (DefaultConstructorMarker)null);
        }

        @Override
        public String toString() {
            return "Change(uri=" + this.uri + ", flags=" + this.flags + ")";
        }

        @Override
        public int hashCode() {
            Uri changedUri = this.uri;
            // A null field contributes 0. For example, uri null and flags 4 give 0 * 31 + 4 = 4.
            int result = (changedUri != null ? changedUri.hashCode() : 0) * 31;
            Integer changeFlags = this.flags;
            return result + (changeFlags != null ? changeFlags.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            // Two Changes are equal when both fields match by Intrinsics.areEqual, which counts
            // two nulls as equal.
            if (this != other) {
                if (other instanceof Change) {
                    Change change = (Change)other;
                    if (Intrinsics.areEqual(this.uri, change.uri) && Intrinsics.areEqual(this.flags, change.flags)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
