package com.fenvolia.taskerm.util;

import android.content.Intent;

/** An intent that is meant to start an activity (see ContextUtils.startActivity). */
public final class IntentToStart {
    private final Intent intent;

    public IntentToStart(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
