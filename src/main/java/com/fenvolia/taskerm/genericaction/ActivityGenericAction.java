/*
 * Hosts a generic action as an Android activity and reports when it ends. onCreate adds window
 * flags carried in the intent, forwards lifecycle callbacks to a helper built from this activity
 * and its intent, and hands the action's execution to RxHelper.runInBackground. The action's
 * finisher marks the activity answered and may finish it, returning a Completable that completes
 * only when onDestroy's one-second timer fires. If that timer fires with no answer and no
 * configuration change under way, the in-progress action registered under EXTRA_ID is failed. The
 * coroutine scope is cancelled in onDestroy.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.fenvolia.taskerm.rx.RxHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class ActivityGenericAction extends Activity {
    /**
     * Each delegate is built on first access and then reused by this activity instance, so every
     * lifecycle callback and nested class shares one helper, one scope and one of each subject.
     */
    private final Lazy coroutineScope$delegate = LazyKt.lazy((Function0) CoroutineScopeFactory.INSTANCE);
    private final Lazy helperGenericAction$delegate = LazyKt.lazy(new CreateHelper());
    private final Lazy subjectDestroyed$delegate = LazyKt.lazy((Function0) CompletableSubjectFactory.INSTANCE);
    private final Lazy subjectOnSavedInstanceState$delegate = LazyKt.lazy((Function0) ReplaySubjectFactory.INSTANCE);
    /** Set once the action has answered (or failed), before the activity finishes. */
    private volatile boolean answered;

    /**
     * Builds the helper from this activity and its start intent; getIntent is read only on the
     * first helper access, which happens in onCreate before execution is handed off.
     */
    final class CreateHelper implements Function0<ActivityHelperGenericAction<GenericActionActivity>> {
        public final ActivityHelperGenericAction<GenericActionActivity> create() {
            return new ActivityHelperGenericAction<>(ActivityGenericAction.this, ActivityGenericAction.this.getIntent());
        }

        @Override
        public ActivityHelperGenericAction<GenericActionActivity> invoke() {
            return create();
        }
    }

    /**
     * Runs the action through the helper with the activity's coroutine scope, passing the same
     * finisher as both callback arguments, so whichever one the helper invokes sets answered and
     * then either finishes the activity or completes at once, as shouldFinishOnExecute decides.
     */
    final class ExecuteAction implements Function0<Unit> {
        public final void run() {
            Function0<Completable> finisher = new Function0<Completable>() {
                @Override
                public Completable invoke() {
                    return getCompletable();
                }

                public final Completable getCompletable() {
                    // answered is set before finishing, so when the destroy timer later checks it,
                    // a finished action is not reported as ending without an answer.
                    answered = true;
                    return ActivityGenericAction.getHelperGenericActionOf(ActivityGenericAction.this).shouldFinishOnExecute() ? ActivityGenericAction.this.finishWithCompletable() : Completable.complete();
                }
            };
            ActivityGenericAction.getHelperGenericActionOf(ActivityGenericAction.this).execute(ActivityGenericAction.this.getCoroutineScope(), finisher, finisher);
        }

        @Override
        public Unit invoke() {
            run();
            return Unit.INSTANCE;
        }
    }

    /**
     * Runs when the one-second timer started in onDestroy emits; the Long argument is the timer's
     * emission.
     */
    final class CompleteDestroyed implements Function1<Long, Unit> {
        public final void complete(Long l) {
            // Still no answer a second after it ended (closed, finished): the caller's Single fails.
            if (!answered && !isChangingConfigurations()) {
                InProgressActions.fail(getIntent().getStringExtra("EXTRA_ID"), new RuntimeException("Generic action ended without an answer"));
            }
            // The subject completes in every case, so a Completable from finishWithCompletable
            // finishes whether or not the action was failed.
            ActivityGenericAction.getSubjectDestroyedOf(ActivityGenericAction.this).onComplete();
        }

        @Override
        public Unit invoke(Long l) {
            complete(l);
            return Unit.INSTANCE;
        }
    }

    /**
     * Static accessors that let the nested classes reach the private lazy getters.
     */
    public static final CompletableSubject getSubjectDestroyedOf(ActivityGenericAction activityGenericAction) {
        return activityGenericAction.getSubjectDestroyed();
    }

    public static final ActivityHelperGenericAction getHelperGenericActionOf(ActivityGenericAction activityGenericAction) {
        return activityGenericAction.getHelperGenericAction();
    }

    public final CoroutineScope getCoroutineScope() {
        Lazy lazy = this.coroutineScope$delegate;
        return (CoroutineScope) lazy.getValue();
    }

    private final ActivityHelperGenericAction<GenericActionActivity> getHelperGenericAction() {
        Lazy lazy = this.helperGenericAction$delegate;
        return (ActivityHelperGenericAction) lazy.getValue();
    }

    private final CompletableSubject getSubjectDestroyed() {
        Lazy lazy = this.subjectDestroyed$delegate;
        return (CompletableSubject) lazy.getValue();
    }

    /**
     * Because this is a CompletableSubject, a subscriber that arrives after completion is
     * completed immediately.
     */
    public final Completable getDestroyedCompletable() {
        CompletableSubject subjectDestroyed = getSubjectDestroyed();
        return subjectDestroyed;
    }

    private final ReplaySubject<Unit> getSubjectOnSavedInstanceState() {
        Lazy lazy = this.subjectOnSavedInstanceState$delegate;
        return (ReplaySubject) lazy.getValue();
    }

    /**
     * Each onSaveInstanceState pushes a Unit, and because this is a ReplaySubject, a late
     * subscriber also receives every earlier emission.
     */
    public final Observable<Unit> getSavedInstanceStateObservable() {
        ReplaySubject<Unit> subjectOnSavedInstanceState = getSubjectOnSavedInstanceState();
        return subjectOnSavedInstanceState;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Let the window extend beyond the screen bounds
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent = getIntent();
        Bundle extras;
        Object extra;
        // With no intent or no extras, the flags stay null and the loop is skipped; a
        // GenericActionActivity that keeps its default empty array adds nothing either.
        if (intent != null && (extras = intent.getExtras()) != null) {
            extra = extras.get(InProgressActions.getWindowFlagsExtraKey());
        } else {
            extra = null;
        }
        Integer[] windowFlags = (Integer[]) extra;
        if (windowFlags != null) {
            for (Integer flag : windowFlags) {
                // addFlags combines each flag with FLAG_LAYOUT_NO_LIMITS set above instead of
                // replacing it.
                window.addFlags(((Number) flag).intValue());
            }
        }
        // The helper's onCreate is called before the action is handed off for execution.
        getHelperGenericAction().onCreate(this);
        RxHelper.runInBackground(new ExecuteAction());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Activity results and permission answers go straight to the helper without a superclass
        // call.
        getHelperGenericAction().onActivityResult((Activity) this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getHelperGenericAction().onRequestPermissionsResult((Activity) this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelperGenericAction().onResume(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getHelperGenericAction().onConfigurationChanged(this);
    }

    @Override
    protected void onPause() {
        // The helper sees pause and stop before the superclass handles them, while resume and
        // configuration changes reach it after the superclass.
        getHelperGenericAction().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getHelperGenericAction().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroyed subject completes one second after destruction
        Single timer = Single.timer(1000, TimeUnit.MILLISECONDS);
        Context applicationContext = getApplicationContext();
        RxHelper.subscribeWithErrorHandler(timer, applicationContext, new CompleteDestroyed());
        // Cancelling the scope stops coroutines launched in it; the Rx timer above is separate and
        // still fires.
        CoroutineScopeKt.cancel(getCoroutineScope(), null);
    }

    public final Completable finishWithCompletable() {
        // finish only requests destruction; the returned subject completes a second after
        // onDestroy, when CompleteDestroyed runs.
        finish();
        CompletableSubject subjectDestroyed = getSubjectDestroyed();
        return subjectDestroyed;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        getSubjectOnSavedInstanceState().onNext(Unit.INSTANCE);
    }
}
