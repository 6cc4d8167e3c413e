package com.fenvolia.taskerm.action.setting;

import android.content.Context;
import android.content.Intent;

/**
 * An action input that names the activity to start (StartActivityAction), and whether the action
 * waits for it to close and fails when it is cancelled.
 */
public interface IntentProvider {
    Intent getIntent(Context context);

    boolean getWaitForResult();

    boolean getErrorOnCancel();
}
