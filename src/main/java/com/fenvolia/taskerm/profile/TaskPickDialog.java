package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;
import c.f.b.m;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.ProjectData;

/**
 * Task picker seeded with the variable's stored value, returning the chosen task's name.
 */
final class TaskPickDialog
extends m
implements r {
    public static final TaskPickDialog INSTANCE = new TaskPickDialog();

    TaskPickDialog() {
        super(4);
    }

    @Override
    public Object a(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickTask((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    /**
     * A null flag throws on unboxing.
     */
    public final Single<String> pickTask(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        // If pickTask$default returns null, the picker fails with the same message used when no
        // task is chosen.
        Single single = DialogHelper.pickTask$default(activity, (ActiveTaskerData)ProjectData.dataFor(activity), profileVariable.getValue(), null, false, 24, null);
        if (single == null) {
            single = Single.error((Throwable)new RuntimeException("Didn't select task"));
            l.a(single, "Single.error(RuntimeException(errorString))");
            return single;
        }
        // The message goes to the extractor so a null dialog and an empty choice report identical
        // text.
        single = single.map(new TaskNameExtractor<>("Didn't select task"));
        if (single == null) {
            single = Single.error((Throwable)new RuntimeException("Didn't select task"));
            l.a(single, "Single.error(RuntimeException(errorString))");
            return single;
        }
        return single;
    }
}
