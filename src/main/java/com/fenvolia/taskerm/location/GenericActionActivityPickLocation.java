/*
 * Launches ActivityPickLocation for a result and turns the returned intent into a success holding
 * a LocationValue. The only state is the args string, which goes into the launch intent under
 * "args" and is the sole value written to and read from a Parcel. A picked location comes back
 * under "location", with an optional "radius" int.
 */
package com.fenvolia.taskerm.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class GenericActionActivityPickLocation extends GenericActionActivityForResult {
    private final String args;

    public GenericActionActivityPickLocation(String args) {
        super("GenericActionActivityPickLocation", null, 2, null);
        this.args = args;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intent intent = new Intent(context, ActivityPickLocation.class);
        intent.putExtra("args", args);
        return Single.just(intent);
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        Location location = (Location)intent.getParcelableExtra("location");
        if (location != null) {
            // -1 is the default when "radius" is absent, and a stored -1 is treated the same way,
            // so both give a null radius.
            int radius = intent.getIntExtra("radius", -1);
            Integer actualRadius = radius == -1 ? null : radius;
            return Single.just(ResultFactory.success(new LocationValue(location.getLatitude(), location.getLongitude(), actualRadius)));
        } else {
            // A missing location extra becomes an error Single, not an unsuccessful result.
            return Single.error(new RuntimeException("No location picked"));
        }
    }

    // Default-argument constructor: bit 0 of the mask means no args were given
    public GenericActionActivityPickLocation(String args, int mask, DefaultConstructorMarker marker) {
        // The no-argument constructor passes mask 1, so it ends up with null args.
        this((mask & 1) != 0 ? (String) null : args);
    }

    public GenericActionActivityPickLocation() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only args is written; createFromParcel reads it back with readString, so any added field
        // must be written and read in the same order.
        parcel.writeString(this.args);
    }

    public static final class PickLocationCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new GenericActionActivityPickLocation(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityPickLocation[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new PickLocationCreator();
}
