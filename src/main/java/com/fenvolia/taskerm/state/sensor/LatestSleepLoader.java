/*
 * Deferred read of a SleepingEvent stored as a string in SharedPreferences under the given key.
 * invoke returns null when the key is absent; otherwise it returns the value parsed by
 * StringUtils.parseObject with the given type-argument pairs. SleepStateBase.loadLatestSleep runs
 * it through ResourceStrings.runSafely.
 */
package com.fenvolia.taskerm.state.sensor;

import android.content.SharedPreferences;

import kotlin.Pair;

import com.fenvolia.taskerm.util.StringUtils;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LatestSleepLoader extends Lambda implements Function0 {
    final String key;
    final Pair[] typeArgs;
    final SharedPreferences preferencesState;

    @Override
    public final Object invoke() {
        String latestSleepString = this.preferencesState.getString(this.key, (String) null);
        // The type-argument pairs are passed to the parser as a copy of the array.
        return latestSleepString != null?StringUtils.parseObject(latestSleepString, SleepingEvent.class, Arrays.copyOf(this.typeArgs, this.typeArgs.length)):null;
    }

    public LatestSleepLoader(SharedPreferences preferences, String key, Pair[] typeArgs) {
        super(0);
        this.preferencesState = preferences;
        this.key = key;
        this.typeArgs = typeArgs;
    }
}
