/*
 * Asks the user to make the app the digital assistant by opening the assistant settings screen
 * through the inherited for-result flow. On return, the result comes from DigitalAssistantStatus
 * rather than from the activity result, with the digital assistant message as the error when
 * access is still missing. Parceling writes only an int flag, since the action holds no fields.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.action.system.DigitalAssistantStatus;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ManifestPermissions;

public final class GenericActionActivityRequestDigitalAssistantPermission extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestDigitalAssistantPermission() {
        super("GenericActionActivityRequestDigitalAssistantPermission", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity activity) {
        // The settings intent needs no activity and is wrapped in an already-completed Single.
        return Single.just(ManifestPermissions.getAssistantSettingsManagementIntent());
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // requestCode, resultCode and intent are not read; only the current assistant access is
        // checked.
        return getSimpleResultErrorIf(!DigitalAssistantStatus.hasDigitalAssistantAccess(activity), DigitalAssistantNeededMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1; createFromParcel rebuilds a new instance for non-zero and returns null for 0.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return in.readInt() != 0 ? new GenericActionActivityRequestDigitalAssistantPermission() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestDigitalAssistantPermission[size];
        }
    }
}
