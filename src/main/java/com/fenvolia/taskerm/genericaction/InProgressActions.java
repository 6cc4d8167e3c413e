/*
 * Process-wide registry that pairs each started action id with a SingleSubject and later resolves
 * it. startAction registers a fresh subject under the action's id, applying the ConflictResolution
 * when one already exists. complete and fail look the subject up by id, remove it, and then emit a
 * result or an error. The backing GenericActionsInProgress is created lazily by
 * InProgressMapFactory and reached only through getInProgress, with no locking here.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

public final class InProgressActions {
    /**
     * Property metadata for the lazy map; getInProgress reads element 0 but uses only the lazy's
     * value.
     */
    static final KProperty[] properties = new KProperty[]{(KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(InProgressActions.class, "Tasker(6.6.18)_marketNoTrialRelease"), "notificationActionsInProgress", "getNotificationActionsInProgress()Lcom/fenvolia/taskerm/genericaction/GenericActionsInProgress;"))};
    private static final Lazy inProgress = LazyKt.lazy(InProgressMapFactory.INSTANCE);

    public static final SimpleResult fail(String id, Throwable e) {
        return failInProgress(id, e);
    }

    public static final void complete(GenericAction notificationAction, SimpleResult result) {
        completeInProgress(notificationAction, result);
    }

    public static final Single<SimpleResult> startAction(final GenericAction<?> notificationAction, ConflictResolution conflictResolution) {
        Intrinsics.checkParameterIsNotNull(notificationAction, "notificationAction");
        Intrinsics.checkParameterIsNotNull(conflictResolution, "conflictResolution");
        String id = notificationAction.getId();
        SingleSubject existingSubject = (SingleSubject)getInProgress().get(id);
        // StopExistingResolution resolves the old subject and then replaces it. SkipNewResolution
        // returns an immediate error result and leaves the old subject registered. Any other
        // resolution falls through, and the new subject replaces the old one without signalling
        // it.
        if(existingSubject != null) {
            if(conflictResolution instanceof StopExistingResolution) {
                // Delivered through onSuccess with an error-type result, so the old waiters
                // receive a value rather than an Rx error.
                existingSubject.onSuccess(new SimpleResultError("Another action with the same id already exists. Stopping existing action."));
            } else if(conflictResolution instanceof SkipNewResolution) {
                Single<SimpleResult> skipped = Single.just((SimpleResult)(new SimpleResultError("Another action with the same id already exists. Not executing new task.")));
                Intrinsics.checkExpressionValueIsNotNull(skipped, "Single.just(SimpleResult\u2026ot executing new task.\"))");
                return skipped;
            }
        }

        // put replaces any entry under the id; the caller waits on this subject until complete or
        // fail resolves it.
        SingleSubject<SimpleResult> subject = SingleSubject.create();
        getInProgress().put(id, subject);
        Intrinsics.checkExpressionValueIsNotNull(subject, "SingleSubject.create<Sim…rogress.put(id, it)\n    }");
        return subject;
    }

    /**
     * Removing before invoking means each registered subject is signalled at most once through
     * this path. Example: complete then fail for "a" emits the result once, and the fail finds
     * nothing.
     */
    private static final void withSubject(String id, Function1<? super SingleSubject<SimpleResult>, Unit> onSubject) {
        SingleSubject<SimpleResult> subject = getInProgress().get(id);
        if(subject != null) {
            Intrinsics.checkExpressionValueIsNotNull(subject, "notificationActionsInProgress.get(id) ?: return");
            getInProgress().remove(id);
            onSubject.invoke(subject);
        }
    }

    private static final void completeInProgress(GenericAction<?> action, final SimpleResult result) {
        Function1<SingleSubject<SimpleResult>, Unit> completeSubject = new Function1<SingleSubject<SimpleResult>, Unit>() {
            @Override
            public Unit invoke(SingleSubject<SimpleResult> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                it.onSuccess(result);
                return Unit.INSTANCE;
            }
        };
        withSubject(action.getId(), completeSubject);
    }

    /**
     * The SimpleResultError is returned whether or not a subject was registered under the id.
     */
    private static final SimpleResult failInProgress(String id, final Throwable e) {
        Function1<SingleSubject<SimpleResult>, Unit> failSubject = new Function1<SingleSubject<SimpleResult>, Unit>() {
            @Override
            public Unit invoke(SingleSubject<SimpleResult> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                RxHelper.emitError(it, e);
                return Unit.INSTANCE;
            }
        };
        withSubject(id, failSubject);
        return new SimpleResultError(e);
    }

    private static final GenericActionsInProgress getInProgress() {
        Lazy lazy = inProgress;
        KProperty property = properties[0];
        return (GenericActionsInProgress)lazy.getValue();
    }

    /**
     * Fixed extra key name; this class does not read it.
     */
    public static final String getWindowFlagsExtraKey() {
        return "EXTRA_ACTIVITY_GENERIC_ACTION_WINDOW_FLAGS";
    }
}
