/*
 * Requests the call screening role for the app through the system RoleManager and the inherited
 * for-result flow. The request intent comes from RoleManager, and the Single fails with an error
 * when no RoleManager can be obtained. After the user answers, the outcome is taken from whether
 * the app now holds the role, not from the activity result, with the call screening message as the
 * error. Parceling writes only an int flag.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

public final class GenericActionActivityRequestCallScreeningAccess extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestCallScreeningAccess() {
        super("GenericActionActivityRequestCallScreeningAccess", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity activity) {
        Context context = activity;
        RoleManager roleManager = ContextUtils.getRoleManager(context);
        // With no RoleManager the Single errors instead of emitting, so nothing is launched.
        if (roleManager != null) {
            // The role name is the platform's call screening role string.
            return Single.just(roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING"));
        }
        return Single.error(new RuntimeException("Couldn't get role manager"));
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Holding the role decides the result; requestCode, resultCode and intent are not read.
        return getSimpleResultErrorIf(!ContextUtils.hasCallScreeningRole(activity), CallScreeningNeededMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1; createFromParcel rebuilds a new instance for non-zero and returns null for 0.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return in.readInt() != 0 ? new GenericActionActivityRequestCallScreeningAccess() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestCallScreeningAccess[size];
        }
    }
}
