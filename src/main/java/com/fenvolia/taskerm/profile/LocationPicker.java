/*
 * Opens the location picker, seeded with the profile variable's location input, and returns a
 * Single whose TaskResult is formatted by LocationFormatter into "coordinates,radius" text. The
 * picker is named in full because this class has the same simple name, LocationPicker.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.location.PickLocationArgs;

import io.reactivex.Single;

final class LocationPicker extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final LocationPicker INSTANCE = new LocationPicker();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickLocation((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> pickLocation(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // 12: the last two arguments take their defaults
        Single map = com.fenvolia.taskerm.location.LocationPicker.pick(activity, new PickLocationArgs(profileVariable.getLocationInput(), true, null, null, 12, null)).map(LocationFormatter.INSTANCE);
        // Subscribers of the returned Single receive the formatted string rather than the
        // LocationValue, and a failure from the picker passes through the map as an error.
        Intrinsics.checkExpressionValueIsNotNull(map, "com.fenvolia.taskerm.loc\u2026ayload.radius}\"\n        }");
        return map;
    }

    LocationPicker() {
        super(4);
    }
}
