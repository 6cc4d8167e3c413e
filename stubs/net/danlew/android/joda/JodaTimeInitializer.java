// Stand-in for net.danlew:android.joda (AAR): JodaTimeInitializer. The joda-time jar brings its own
// zone data, so this only keeps Joda's default zone in step with the system's.
package net.danlew.android.joda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.startup.Initializer;

import org.joda.time.DateTimeZone;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class JodaTimeInitializer implements Initializer<Object> {
    @Override
    public Object create(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
            }
        }, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        return new Object();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
