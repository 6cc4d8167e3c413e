/*
 * Takes the data URI of the Intent that launched this activity, posts it on EventBusRx wrapped in
 * a ConflictResolution event, and closes without setting any content view.
 */
package com.fenvolia.taskerm.net.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvolia.taskerm.rx.EventBusRx;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityHttpAuthentication extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Uri data = intent.getData();
        // The URI is null when the launching intent carries no data, and it is posted as is.
        EventBusRx.post(new ConflictResolution(data));
        finish();
    }
}
