/*
 * Loads one GenericAction from an Intent's extras, runs it with blocking waits, and reports the
 * outcome to the shared InProgressActions registry. The lazy gottenAction reads EXTRA_ID and the
 * parcelable EXTRA_GENERIC_ACTION on first access, writes the id onto the action and caches both
 * together. A load failure surfaces as ActionNotFoundException carrying the id. getAction swallows
 * that failure and yields null, while execute uses the id to fail the waiting subject. execute
 * blocks the calling thread on the action's Single and on any afterExecute Completable.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.util.CompleteKt;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Completable;

import kotlinx.coroutines.CoroutineScope;

/**
 * TContext is the Context handed to the action's execute; TAction is the GenericAction type that
 * getAction casts to.
 */
public class HelperGenericAction<TContext extends Context, TAction extends GenericAction<TContext>> {
    private final Intent intent;
    private final TContext context;
    /**
     * A Kotlin lazy initializer that throws stores no value, so a failed load is attempted again
     * on the next access.
     */
    private final Lazy gottenAction = LazyKt.lazy(new Function0<Action<TAction>>() {
        @Override
        public Action<TAction> invoke() {
            return this.loadAction();
        }

        public final Action<TAction> loadAction() {
            // A null intent means there is no action, not an error, so execute later reports plain
            // success.
            if (HelperGenericAction.this.getIntent() == null) {
                return null;
            } else {
                String id = HelperGenericAction.this.getIntent().getStringExtra("EXTRA_ID");
                // A missing id also yields no action. Without an id, no registry entry could be
                // addressed anyway.
                if (id != null) {
                    try {
                        // Every throwable in this block, including the ActionNotFoundException
                        // thrown below, is rewrapped with the same id. Example: for id "x" with no
                        // action extra, the final message stays "Generic Action Not Found: x".
                        GenericAction action = (GenericAction)HelperGenericAction.this.getIntent().getParcelableExtra("EXTRA_GENERIC_ACTION");
                        if (action != null) {
                            action.setId(id);
                        }

                        if (action != null) {
                            return new Action(id, action);
                        } else {
                            throw new HelperGenericAction.ActionNotFoundException(id, "Generic Action Not Found: " + id);
                        }
                    } catch (Throwable e) {
                        throw new HelperGenericAction.ActionNotFoundException(id, e.getMessage());
                    }
                } else {
                    return null;
                }
            }
        }
    });
    /**
     * Property metadata for gottenAction; the getter reads element 0 but uses only the lazy's
     * value.
     */
    static final KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HelperGenericAction.class), "gottenAction", "getGottenAction()Lcom/fenvolia/taskerm/genericaction/HelperGenericAction$Action;"))};

    public HelperGenericAction(TContext context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.intent = intent;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    /**
     * Catches Exception, so a load failure becomes null; an Error still propagates. The result is
     * cast unchecked to TAction.
     */
    protected final TAction getAction() {
        GenericAction action;
        try {
            HelperGenericAction.Action gotten = this.getGottenAction();
            if (gotten != null) {
                action = (GenericAction) gotten.getAction();
            } else {
                action = null;
            }
        } catch (Exception e) {
            action = null;
        }

        return (TAction)action;
    }

    // Default-argument bridge: mask bits 2 and 4 replace the callbacks with null.
    public static SimpleResult execute$default(HelperGenericAction helper, CoroutineScope coroutineScope, Function0 afterExecute, Function0 onError, int mask, Object handler) {
        // A non-null handler marks an unsupported super call and is rejected before anything runs.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }
        return helper.execute(coroutineScope, (mask & 2) != 0 ? null : afterExecute, (mask & 4) != 0 ? null : onError);
    }

    /**
     * Same as calling the full overload with no afterExecute and no onError.
     */
    public final SimpleResult execute(CoroutineScope coroutineScope) {
        return execute(coroutineScope, null, null);
    }

    public final SimpleResult execute(CoroutineScope coroutineScope, Function0<? extends Completable> afterExecute, Function0<? extends Completable> onError) {
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        // The id stays null until an action has loaded. The catch takes it from a load failure
        // that carries one.
        String id = (String)null;

        try {
            Action<TAction> gotten = this.getGottenAction();
            if (gotten != null) {
                id = gotten.getId();
                GenericAction action = gotten.getAction();
                // Blocks until the action's Single emits. If it errors, control jumps to the catch
                // with id already set, so the registered subject is failed.
                SimpleResult result = (SimpleResult)action.execute(this.context, coroutineScope).blockingGet();
                // afterExecute runs before completion is recorded, so waiters see the result only
                // after it finishes. If it throws, the subject receives an error instead of the
                // result.
                if (afterExecute != null) {
                    Completable completable = afterExecute.invoke();
                    if (completable != null) {
                        completable.blockingAwait();
                    }
                }

                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                // Signals and removes the subject registered under the action's id; if none is
                // registered, nothing is signalled.
                InProgressActions.complete(action, result);
                return result;
            }

            // No intent or no id extra: nothing ran, and the caller gets a success.
            return new SuccessResult();
        } catch (Throwable e) {
            if (id == null && e instanceof HelperGenericAction.ActionNotFoundException) {
                id = ((HelperGenericAction.ActionNotFoundException) e).actionId;
            }
            // The failure happened before any id was known. It is reported as success and no
            // subject is signalled.
            if (id == null) {
                return new SuccessResult();
            }

            // The onError callback is wrapped so that its Completable is awaited when invoked. The
            // waiting subject is then failed and a SimpleResultError carrying the throwable is
            // returned.
            CompleteKt.completed$default(null, new CompletableCallback(onError), 1, null);
            return InProgressActions.fail(id, e);
        }
    }

    /**
     * Returns the cached pair or performs the load, which may throw ActionNotFoundException.
     */
    private final HelperGenericAction.Action<TAction> getGottenAction() {
        Lazy lazy = this.gottenAction;
        KProperty property = properties[0];
        return (HelperGenericAction.Action)lazy.getValue();
    }

    /**
     * Keeps the id next to the action. The id is required to be non-null, while the action itself
     * is not checked.
     */
    public static final class Action<TAction> {
        private final String actionId;
        private final TAction action;

        public final String getId() {
            return this.actionId;
        }

        public final TAction getAction() {
            return this.action;
        }

        public Action(String id, TAction action) {
            super();
            Intrinsics.checkParameterIsNotNull(id, "id");
            this.actionId = id;
            this.action = action;
        }
    }

    /**
     * Carries the id so that execute can fail the right subject even though no Action pair was
     * built.
     */
    private static final class ActionNotFoundException extends RuntimeException {
        private final String actionId;
        private final String message;

        public ActionNotFoundException(String id, String message) {
            super(message);
            Intrinsics.checkParameterIsNotNull(id, "id");
            this.actionId = id;
            this.message = message;
        }
    }
}
