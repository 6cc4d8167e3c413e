/*
 * Sends the user to the system screen for managing this app's manifest permissions, then checks on
 * return whether the permission is held. getIntentToStartForResult supplies the management intent.
 * checkResultSpecific ignores the request code, result code and data and re-reads the grant state,
 * so the outcome depends only on the state when the user comes back.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ManifestPermissions;

public final class GenericActionActivityRequestSystemPermissions extends GenericActionActivityForResult {
    public static final Parcelable.Creator<GenericActionActivityRequestSystemPermissions> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestSystemPermissions() {
        super("GenericActionActivityRequestSystemPermissions", null, 2, null);
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionActivityRequestSystemPermissions> {
        @Override
        public final GenericActionActivityRequestSystemPermissions createFromParcel(Parcel in) {
            // A nonzero marker rebuilds the stateless instance; a 0 yields null.
            if (in.readInt() != 0) {
                return new GenericActionActivityRequestSystemPermissions();
            }
            return null;
        }

        @Override
        public final GenericActionActivityRequestSystemPermissions[] newArray(int size) {
            return new GenericActionActivityRequestSystemPermissions[size];
        }
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        return Single.just(ManifestPermissions.getManagementIntent(context));
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        // Produces an error only when isGranted is false, with WriteSettingsPermissionMessage
        // supplying the text.
        return getSimpleResultErrorIf(!ManifestPermissions.isGranted(activity), WriteSettingsPermissionMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The marker that createFromParcel checks before rebuilding the instance.
        parcel.writeInt(1);
    }
}
