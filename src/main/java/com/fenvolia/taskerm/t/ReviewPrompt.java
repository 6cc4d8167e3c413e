/*
 * Wraps the Play Core in-app review API in RxJava and keeps a stored flag recording that a review
 * was requested. requestReviewRx first bridges the review-info Task into a Single, then marks the
 * flag and chains into the launch flow as a Completable. The two listener-based bridges feed Task
 * results into Rx subjects, so the Play calls start as soon as the bridge method runs, not when
 * someone subscribes. hasAskedReview and setHasAskedReview read and write the same
 * "hasaskedreview" boolean in the preferences returned by DialogRunner.getPreferencesState.
 */
package com.fenvolia.taskerm.t;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.fenvolia.taskerm.dialog.DialogRunner;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.SingleSubject;

public final class ReviewPrompt {
    /**
     * Public entry that only forwards to launchFlow.
     */
    public static final Completable launchReview(ReviewManager manager, Activity activity, ReviewInfo reviewInfo) {
        return launchFlow(manager, activity, reviewInfo);
    }

    /**
     * Converts the Task into a SingleSubject that caches its outcome, so a subscriber that arrives
     * after the task has finished still receives the result or the error.
     */
    private static final Single<ReviewInfo> requestInfo(ReviewManager manager) {
        final SingleSubject instance = SingleSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(instance, "SingleSubject.create<ReviewInfo>()");
        // requestReviewFlow is called right here, before anyone subscribes to the returned Single.
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public final void onComplete(Task<ReviewInfo> task) {
                Intrinsics.checkExpressionValueIsNotNull(task, "task");
                if (task.isSuccessful()) {
                    instance.onSuccess(task.getResult());
                    return;
                }
                SingleSubject errorSubject = instance;
                Exception d = task.getException();
                // A failed task with no exception still terminates the Single, with a generic
                // RuntimeException, so subscribers never wait forever.
                errorSubject.onError(d != null ? d : new RuntimeException("Unknown Error"));
            }
        });
        return instance;
    }

    /**
     * The returned Completable finishes once the launch task ends, on both success and failure. It
     * never signals an error.
     */
    private static final Completable launchFlow(ReviewManager manager, Activity activity, ReviewInfo reviewInfo) {
        final CompletableSubject completable = CompletableSubject.create();
        manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                completable.onComplete();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(completable, "completable");
        return completable;
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public static final boolean hasAskedReview(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        SharedPreferences preferences = DialogRunner.getPreferencesState(context);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "preferencesState");
        return DialogRunner.getBoolean(context, "hasaskedreview", false, preferences);
    }

    public static final void setHasAskedReview(Context context, boolean z) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        DialogRunner.putValue(context, "hasaskedreview", Boolean.valueOf(z), DialogRunner.getPreferencesState(context));
    }

    /**
     * Creates a ReviewManager from the activity. The flag is set only after review info is
     * obtained, so a failed info request leaves it unchanged and surfaces as an error on the
     * returned Completable.
     */
    public static final Completable requestReviewRx(final Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "receiver$0");
        final ReviewManager manager = ReviewManagerFactory.create((Context) activity);
        Intrinsics.checkExpressionValueIsNotNull(manager, "manager");
        Completable flatMapCompletable = requestInfo(manager).flatMapCompletable(new Function<ReviewInfo, Completable>() {
            @Override
            public final Completable apply(ReviewInfo reviewInfo) {
                Intrinsics.checkParameterIsNotNull(reviewInfo, "it");
                // The flag is written before the flow launches, so it is true even if the launch
                // flow then shows nothing.
                ReviewPrompt.setHasAskedReview(activity, true);
                ReviewManager reviewManager = manager;
                Intrinsics.checkExpressionValueIsNotNull(reviewManager, "manager");
                return ReviewPrompt.launchReview(reviewManager, activity, reviewInfo);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flatMapCompletable, "manager.requestReviewRx(…hReviewRx(this, it)\n    }");
        return flatMapCompletable;
    }
}
