/*
 * Helper bound to ActivityPickLocation, passing it to HelperActivity as a plain Activity.
 */
package com.fenvolia.taskerm.location;

import android.app.Activity;

import com.fenvolia.taskerm.helper.HelperActivity;

public final class PickLocationActivityHelper extends HelperActivity<ActivityPickLocation> {

    public PickLocationActivityHelper(ActivityPickLocation activity) {
        super((Activity)activity);
    }
}
