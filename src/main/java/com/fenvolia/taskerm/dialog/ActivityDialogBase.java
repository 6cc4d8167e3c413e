package com.fenvolia.taskerm.dialog;

import android.app.Activity;

/** A dialog that is shown over an activity. */
public class ActivityDialogBase {
    private final Activity activity;

    public ActivityDialogBase(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }
}
