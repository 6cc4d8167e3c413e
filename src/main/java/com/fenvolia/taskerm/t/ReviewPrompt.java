package com.fenvolia.taskerm.t;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import c.f.b.l;

import com.google.android.play.core.d.a_2;
import com.google.android.play.core.d.e_2;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.c_2;
import com.google.android.play.core.review.d_2;
import com.fenvolia.taskerm.r.DialogRunner;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.SingleSubject;

public final class ReviewPrompt {
    public static final Completable launchReview(c_2 manager, Activity activity, ReviewInfo reviewInfo) {
        return launchFlow(manager, activity, reviewInfo);
    }

    /**
     * Turns the callback into a Single. A failure with a null exception still reaches onError as a
     * RuntimeException, so subscribers always get a Throwable.
     */
    private static final Single<ReviewInfo> requestInfo(c_2 manager) {
        final SingleSubject instance = SingleSubject.create();
        l.a((Object) instance, "SingleSubject.create<ReviewInfo>()");
        manager.a().a(new a_2<ReviewInfo>() {
            @Override
            public final void a(e_2<ReviewInfo> task) {
                l.a((Object) task, "task");
                if (task.b()) {
                    instance.onSuccess(task.c());
                    return;
                }
                SingleSubject errorSubject = instance;
                Exception d = task.d();
                errorSubject.onError(d != null ? d : new RuntimeException("Unknown Error"));
            }
        });
        return instance;
    }

    /**
     * Completes on any callback without looking at the task, so this Completable never errors.
     */
    private static final Completable launchFlow(c_2 manager, Activity activity, ReviewInfo reviewInfo) {
        final CompletableSubject completable = CompletableSubject.create();
        manager.a(activity, reviewInfo).a(new a_2<Void>() {
            @Override
            public final void a(e_2<Void> task) {
                completable.onComplete();
            }
        });
        l.a((Object) completable, "completable");
        return completable;
    }

    /**
     * Reads the flag from the state preferences under "hasaskedreview", default false.
     * setHasAskedReview must keep the same key and preferences.
     */
    public static final boolean hasAskedReview(Context context) {
        l.b(context, "receiver$0");
        SharedPreferences preferences = DialogRunner.getPreferencesState(context);
        l.a((Object) preferences, "preferencesState");
        return DialogRunner.getBoolean(context, "hasaskedreview", false, preferences);
    }

    public static final void setHasAskedReview(Context context, boolean z) {
        l.b(context, "receiver$0");
        DialogRunner.putValue(context, "hasaskedreview", Boolean.valueOf(z), DialogRunner.getPreferencesState(context));
    }

    /**
     * If the info request fails, the error is passed on and the asked flag is left unchanged.
     */
    public static final Completable requestReviewRx(final Activity activity) {
        l.b(activity, "receiver$0");
        final c_2 manager = d_2.a((Context) activity);
        l.a((Object) manager, "manager");
        Completable flatMapCompletable = requestInfo(manager).flatMapCompletable(new Function<ReviewInfo, Completable>() {
            @Override
            public final Completable apply(ReviewInfo reviewInfo) {
                l.b(reviewInfo, "it");
                // The flag is set before the flow launches, so it stays true even if the flow
                // shows nothing.
                ReviewPrompt.setHasAskedReview(activity, true);
                c_2 reviewManager = manager;
                l.a((Object) reviewManager, "manager");
                return ReviewPrompt.launchReview(reviewManager, activity, reviewInfo);
            }
        });
        l.a((Object) flatMapCompletable, "manager.requestReviewRx(…hReviewRx(this, it)\n    }");
        return flatMapCompletable;
    }
}
