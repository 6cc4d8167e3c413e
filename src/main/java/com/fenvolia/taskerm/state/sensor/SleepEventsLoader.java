/*
 * Deferred call to SleepClassifyEvent.extractEvents on the held intent. It is wrapped as a
 * Function0 so IntentServiceSleeping can run it through ResourceStrings.runSafely to get the list
 * of classify events.
 */
package com.fenvolia.taskerm.state.sensor;

import android.content.Intent;

import com.google.android.gms.location.SleepClassifyEvent;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SleepEventsLoader extends Lambda implements Function0 {
    final Intent intent;

    public final List<SleepClassifyEvent> load() {
        return SleepClassifyEvent.extractEvents(this.intent);
    }

    @Override
    public Object invoke() {
        return load();
    }

    SleepEventsLoader(Intent intent) {
        super(0);
        this.intent = intent;
    }
}
