package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.location.LocationDialogs;
import com.fenvolia.taskerm.location.PickLocationArgs;

import io.reactivex.Single;

final class LocationPicker extends c.f.b.m implements r {
    public static final LocationPicker INSTANCE = new LocationPicker();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickLocation((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Opens the location picker seeded with the variable's location input. The pick is formatted
     * by LocationFormatter, and inactive and timeout are ignored.
     */
    public final Single<String> pickLocation(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        // 12: the last two arguments take their defaults
        Single map = LocationDialogs.pick(activity, new PickLocationArgs(profileVariable.getLocationInput(), true, null, null, 12, null)).map(LocationFormatter.INSTANCE);
        l.a(map, "com.fenvolia.taskerm.loc\u2026ayload.radius}\"\n        }");
        return map;
    }

    LocationPicker() {
        super(4);
    }
}
