/*
 * Immutable value returned by startEasyActivity: the activity that a background action obtained,
 * plus the completable registered with it under the same starter id. Equality, hashing and
 * toString all cover both fields, so two instances are equal only when both their activities and
 * their enders are equal.
 */
package com.fenvolia.taskerm.genericaction;

import io.reactivex.subjects.CompletableSubject;

import kotlin.jvm.internal.Intrinsics;

public final class EasyActivity {
    private final ActivityGenericAction activity;
    private final CompletableSubject ender;

    public final ActivityGenericAction getActivity() {
        return this.activity;
    }

    public final CompletableSubject getEnder() {
        return this.ender;
    }

    public EasyActivity(ActivityGenericAction activity, CompletableSubject ender) {
        this.activity = activity;
        this.ender = ender;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EasyActivity) {
                EasyActivity easyActivity = (EasyActivity) obj;
                if (Intrinsics.areEqual(this.activity, easyActivity.activity) && Intrinsics.areEqual(this.ender, easyActivity.ender)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes as activity*31 + ender, where a null field counts as 0; for
        // example, an activity hash of 2 and an ender hash of 5 give 67.
        int i = 0;
        ActivityGenericAction activityGenericAction = this.activity;
        int hashCode = (activityGenericAction != null ? activityGenericAction.hashCode() : 0) * 31;
        CompletableSubject completableSubject = this.ender;
        if (completableSubject != null) {
            i = completableSubject.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "EasyActivity(activity=" + this.activity + ", ender=" + this.ender + ")";
    }
}
